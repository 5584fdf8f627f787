// Stand-in for the more-app library's app entry (moreapp.lib.core.model.MoreApp), which cannot be had here.
package moreapp.lib.core.model;

/**
 * One other app: its shown name, the file name of its icon and its package name.
 */
public class MoreApp {
    private final String name;
    private final String iconName;
    private final String packageName;

    public MoreApp(String name, String iconName, String packageName) {
        this.name = name;
        this.iconName = iconName;
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public String getIconName() {
        return iconName;
    }

    public String getPackageName() {
        return packageName;
    }
}
