-- Stand-in (not a vendor file): schema and data of the EM repository tables OMSPatcher reads, loaded into the
-- H2 repository stand-in standin.RepositoryServer (see README).
CREATE USER SYSMAN PASSWORD 'welcome1' ADMIN;
CREATE USER SYS PASSWORD 'welcome1' ADMIN;

CREATE TABLE EM_MTM_EM_INFO (domain_name VARCHAR(64), server_name VARCHAR(64), host_name VARCHAR(256),
    status VARCHAR(16), application_type VARCHAR(16));
INSERT INTO EM_MTM_EM_INFO VALUES ('GCDomain', 'EMGC_OMS1', '127.0.0.1', '1', 'pbs');

CREATE TABLE GC_OMS_INFO (host_url VARCHAR(256), is_first_oms VARCHAR(8));
INSERT INTO GC_OMS_INFO VALUES ('127.0.0.1:7202', 'true');

CREATE TABLE DBA_REGISTRY_SQLPATCH (description VARCHAR(256), action_time TIMESTAMP);
INSERT INTO DBA_REGISTRY_SQLPATCH VALUES ('Database Release Update : 19.21.0.0.231017 (35643107)', TIMESTAMP '2023-11-02 10:00:00');

CREATE TABLE ALL_OBJECTS (owner VARCHAR(128), object_name VARCHAR(128), object_type VARCHAR(32));
INSERT INTO ALL_OBJECTS VALUES ('SYS', 'DBA_EDITION_INHERITED_OBJECTS', 'VIEW');
INSERT INTO ALL_OBJECTS VALUES ('SYSMAN', 'EM_LCMLOCK_UTIL', 'PACKAGE');

CREATE TABLE GV$PARAMETER (inst_id INT, name VARCHAR(128), value VARCHAR(512));
INSERT INTO GV$PARAMETER VALUES (1, 'job_queue_processes', '0');
