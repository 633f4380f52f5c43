package dravanex;

import java.io.IOException;

public class browserControl {
    
    /**
     * Asks the system to open url in the user's browser and returns without waiting for it.
     */
    public static void displayURL(String url) {
        String[] cmd;
        if (System.getProperty("os.name").startsWith("Windows")) {
            cmd = new String[] {"rundll32", "url.dll,FileProtocolHandler", url};
        } else {
            cmd = new String[] {"xdg-open", url};
        }
        try {
            new ProcessBuilder(cmd).inheritIO().start();
        } catch (IOException e) {
            System.err.println("Could not open '" + url + "' in a browser: " + e.getMessage());
        }
    }
}
