# custom command of the sample patch: records its run in the emctl journal of the Oracle home
echo "custom_fix $1" >> "$(dirname "$0")/../../emctl_journal.txt"
