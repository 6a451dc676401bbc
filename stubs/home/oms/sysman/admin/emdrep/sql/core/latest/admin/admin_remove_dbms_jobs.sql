Rem Stand-in (not a vendor file): removes the EM DBMS jobs of the repository stand-in (see standin/emrep.sql).
UPDATE MGMT_PATCH_STATE SET VALUE = 'REMOVED' WHERE NAME = 'DBMS_JOBS';
