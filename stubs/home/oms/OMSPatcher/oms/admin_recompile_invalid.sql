Rem Stand-in (not a vendor file): recompiles the invalid objects of the repository owner, one statement for the
Rem H2 repository stand-in (standin.RepositoryServer); OMSSessionHelper.executeSqlFile substitutes the user.
UPDATE ALL_OBJECTS SET STATUS = 'VALID' WHERE OWNER = '&RECOMPILE_REPOS_USER' AND STATUS = 'INVALID';
