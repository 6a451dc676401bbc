package oracle.opatchauto.oms.cmdlineparser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import oracle.opatchauto.oms.StringConstants;

/**
 * Command-line parser in the jargs style. Options are registered by name and given as "-name" (boolean
 * options) or "-name value" (string options); names are matched ignoring case. Every other argument
 * (the command word, "key=value" pairs, patch locations) is kept in order as a remaining argument.
 * <p>
 * validateTheOptions() reads the optional resource StringConstants.OPTIONS_XML_FILE: every element with
 * the attributes name1 and name2 names two options that must not be given together (and, with the
 * attribute name, only for that command), e.g.
 * <pre>
 *   &lt;options&gt;&lt;option name="apply" name1="bitonly" name2="nzdt"/&gt;&lt;/options&gt;
 * </pre>
 */
public class OPatchCmdLineParser {
    private Map<String, Option> options = new LinkedHashMap<String, Option>();
    private Map<Option, Object> values = new LinkedHashMap<Option, Object>();
    private List<String> remainingArgs = new ArrayList<String>();

    public OPatchCmdLineParser() {
    }

    public Option addStringOption(String longForm) {
        return addOption(new StringOption(longForm));
    }

    public Option addBooleanOption(String longForm) {
        return addOption(new BooleanOption(longForm));
    }

    private Option addOption(Option opt) {
        options.put(opt.longForm().toLowerCase(), opt);
        return opt;
    }

    public void parse(String[] argv) throws OptionException {
        values.clear();
        remainingArgs.clear();
        for (int i = 0; i < argv.length; i++) {
            String arg = argv[i];
            if (!arg.startsWith("-") || arg.length() == 1) {
                remainingArgs.add(arg);
                continue;
            }
            Option opt = options.get(arg.substring(1).toLowerCase());
            if (opt == null) {
                throw new UnknownOptionException(arg);
            }
            if (opt.wantsValue()) {
                if (i + 1 >= argv.length) {
                    throw new MissingValueException(arg);
                }
                values.put(opt, argv[++i]);
            } else {
                values.put(opt, Boolean.TRUE);
            }
        }
    }

    public Object getOptionValue(Option o) {
        return values.get(o);
    }

    public String[] getRemainingArgs() {
        return remainingArgs.toArray(new String[remainingArgs.size()]);
    }

    /**
     * @return false when two options given together are a forbidden pair of the options file
     */
    public boolean validateTheOptions() {
        try (InputStream in = OPatchCmdLineParser.class.getResourceAsStream(StringConstants.OPTIONS_XML_FILE)) {
            if (in == null) {
                return true;
            }
            NodeList rules = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("*");
            String command = remainingArgs.isEmpty() ? "" : remainingArgs.get(0);
            for (int i = 0; i < rules.getLength(); i++) {
                Element rule = (Element) rules.item(i);
                String name = rule.getAttribute(StringConstants.OPTIONS_NAME);
                if (!name.equals("") && !name.equalsIgnoreCase(command)) {
                    continue;
                }
                if (isGiven(rule.getAttribute(StringConstants.OPTIONS_NAME1))
                        && isGiven(rule.getAttribute(StringConstants.OPTIONS_NAME2))) {
                    return false;
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("Cannot read " + StringConstants.OPTIONS_XML_FILE + ": " + e.getMessage());
        }
        return true;
    }

    private boolean isGiven(String optionName) {
        Option opt = options.get(optionName.toLowerCase());
        return opt != null && values.containsKey(opt);
    }

    /**
     * A registered option.
     */
    public static abstract class Option {
        private String longForm;

        protected Option(String longForm) {
            this.longForm = longForm;
        }

        public String longForm() {
            return longForm;
        }

        public abstract boolean wantsValue();
    }

    private static class BooleanOption extends Option {
        BooleanOption(String longForm) {
            super(longForm);
        }

        public boolean wantsValue() {
            return false;
        }
    }

    private static class StringOption extends Option {
        StringOption(String longForm) {
            super(longForm);
        }

        public boolean wantsValue() {
            return true;
        }
    }

    /**
     * A command line the parser cannot take.
     */
    public static abstract class OptionException extends Exception {
        protected OptionException(String message) {
            super(message);
        }
    }

    private static class UnknownOptionException extends OptionException {
        UnknownOptionException(String optionName) {
            super("Unknown option '" + optionName + "'");
        }
    }

    private static class MissingValueException extends OptionException {
        MissingValueException(String optionName) {
            super("Option '" + optionName + "' needs a value");
        }
    }
}
