package com.fr.locale;

import com.fr.stable.fun.impl.AbstractLocaleFinder;

import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the host platform's locale texts: a key is looked up in the bundles that the
 * registered locale finders name, then in the stand-in's own bundle of host keys, else the key
 * itself is the text.
 */
public class InterProviderFactory {
    private static final String HOST_BUNDLE = "com/fr/locale/host";
    private static final InterProviderFactory INSTANCE = new InterProviderFactory();
    private static final List<String> BUNDLES = new CopyOnWriteArrayList<String>();

    public static InterProviderFactory getProvider() {
        return INSTANCE;
    }

    /** The host registers each plug-in's locale finder. */
    public static void registerLocaleFinder(AbstractLocaleFinder finder) {
        if (!BUNDLES.contains(finder.find())) {
            BUNDLES.add(finder.find());
        }
    }

    public String getLocText(String key) {
        for (String base : BUNDLES) {
            String text = find(base, key);
            if (text != null) {
                return text;
            }
        }
        String text = find(HOST_BUNDLE, key);
        return text == null ? key : text;
    }

    /** The text with each {i} replaced by args[i]. */
    public String getLocText(String key, String[] args) {
        String text = getLocText(key);
        for (int i = 0; i < args.length; i++) {
            text = text.replace("{" + i + "}", args[i]);
        }
        return text;
    }

    private static String find(String base, String key) {
        try {
            ResourceBundle bundle = ResourceBundle.getBundle(base.replace('/', '.'));
            return bundle.containsKey(key) ? bundle.getString(key) : null;
        } catch (MissingResourceException e) {
            return null;
        }
    }
}
