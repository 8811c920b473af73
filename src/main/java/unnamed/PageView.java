/*
 * View contract that adds one call to show a page given as a string.
 */
package unnamed;

public interface PageView extends BaseView {

    void showPage(String str);
}
