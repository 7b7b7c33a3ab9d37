// Stand-in for the payment kit's loader factory (stubs/): every style is the same plain LoaderDrawable.
package custom_ui_components.loader;

public class LoaderFactory {
    private LoaderFactory() {}

    public static LoaderDrawable create(String style) {
        return new LoaderDrawable();
    }
}
