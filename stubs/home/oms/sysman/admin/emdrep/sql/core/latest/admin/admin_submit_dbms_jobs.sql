Rem Stand-in (not a vendor file): submits the EM DBMS jobs of the repository stand-in again (see standin/emrep.sql).
UPDATE MGMT_PATCH_STATE SET VALUE = 'ENABLED' WHERE NAME = 'DBMS_JOBS';
