Rem Stand-in (not a vendor file): sets the upgrade flags for the NZDT patching, one statement for the
Rem H2 repository stand-in (standin.RepositoryServer).
UPDATE MGMT_PATCH_STATE SET VALUE = 'SET' WHERE NAME = 'UPGRADE_FLAGS';
