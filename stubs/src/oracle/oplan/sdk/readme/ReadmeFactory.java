// Stand-in for outside code (oracle.oplan.sdk.readme): not the vendor's, written from its callers in this project.
package oracle.oplan.sdk.readme;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import oracle.oplan.sdk.exec.api.ExecutionPlan;
import oracle.oplan.sdk.exec.api.ExecutionStep;
import oracle.oplan.sdk.oplan.OPlan;

/**
 * Writes a plan as a plain HTML page: an ordered list with one item per step, giving its phase, host, user and
 * command lines (OPlanVersion from the OPlan environment in the heading when set).
 */
public class ReadmeFactory {
    public ReadmeFactory() {
    }

    public void writePlanToHTML(File htmlFile, ExecutionPlan plan) {
        StringBuilder html = new StringBuilder("<html>\n<head><title>Execution plan</title></head>\n<body>\n<h1>Execution plan</h1>\n");
        String version = OPlan.getInstance().getOPlanEnv().getProperties().getProperty("OPlanVersion");
        if (version != null) {
            html.append("<p>OPlan version ").append(escape(version)).append("</p>\n");
        }
        html.append("<ol>\n");
        for (ExecutionStep step : plan.getSteps()) {
            html.append("<li>").append(step.isPrePatch() ? "Pre-patch" : "Post-patch");
            if (step.getHost() != null) {
                html.append(", host ").append(escape(step.getHost().getHostName()));
            }
            if (step.getUser() != null && step.getUser().getValue() != null) {
                html.append(", user ").append(escape(step.getUser().getValue()));
            }
            html.append(":");
            for (ExecutionStep.Command command : step.getCommand()) {
                html.append("<br/><code>").append(escape(command.getValue())).append("</code>");
            }
            html.append("</li>\n");
        }
        html.append("</ol>\n</body>\n</html>\n");
        try {
            File dir = htmlFile.getAbsoluteFile().getParentFile();
            dir.mkdirs();
            Files.write(htmlFile.toPath(), html.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String escape(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
