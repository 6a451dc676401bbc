Rem Stand-in (not a vendor file): resets the upgrade flags after the NZDT downtime, one statement for the
Rem H2 repository stand-in (standin.RepositoryServer).
UPDATE MGMT_PATCH_STATE SET VALUE = 'RESET' WHERE NAME = 'UPGRADE_FLAGS';
