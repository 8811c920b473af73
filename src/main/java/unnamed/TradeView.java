package unnamed;

/** The mall tab and trade screen: shown once the bundle path is known. */
public interface TradeView extends BaseView {
    void showPage(String path);
}
