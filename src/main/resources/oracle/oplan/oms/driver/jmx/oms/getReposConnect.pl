# Prints the connect descriptor of the OMS repository of the Oracle home $ORACLE_HOME:
# sysman/config/emInstanceMapping.properties names the emgc.properties of the OMS instance
# (EMGC_OMS1, else the first EMGC_OMS<n>); its EM_REPOS_CONNECTDESCRIPTOR is printed.
# Run by GCDomainJMXProductDriver in repository driver mode; exits non-zero when not found.
use strict;

sub readProperties {
    my ($file) = @_;
    my %props;
    open(my $fh, '<', $file) or die "Not able to read $file: $!\n";
    while (my $line = <$fh>) {
        $line =~ s/\r?\n$//;
        next if $line =~ /^\s*([#!]|$)/;
        if ($line =~ /^\s*([^=:\s]+)\s*[=:]\s*(.*)$/) {
            my ($key, $value) = ($1, $2);
            $value =~ s/\\(.)/$1/g;
            $props{$key} = $value;
        }
    }
    close($fh);
    return %props;
}

my $oh = $ENV{'ORACLE_HOME'} || $ENV{'EMDROOT'} or die "ORACLE_HOME is not set\n";
my %mapping = readProperties("$oh/sysman/config/emInstanceMapping.properties");
my ($instance) = grep { defined $mapping{$_} && $mapping{$_} ne '' } ('EMGC_OMS1', sort grep { /^EMGC_OMS\d+$/ } keys %mapping);
die "No OMS instance found in $oh/sysman/config/emInstanceMapping.properties\n" unless $instance;
my %emgc = readProperties($mapping{$instance});
my $desc = $emgc{'EM_REPOS_CONNECTDESCRIPTOR'};
die "EM_REPOS_CONNECTDESCRIPTOR not found in $mapping{$instance}\n" unless defined $desc && $desc ne '';
print "$desc\n";
exit 0;
