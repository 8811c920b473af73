package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.concurrent.atomic.AtomicInteger;

/** A class containing utility methods related to Views. */
public class ViewUtils {

  public static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

  public static final int[] THEME_ATTRS = new int[] {android.R.attr.colorPrimary};

  /**
   * Sets the rect to be the bounds of the given descendant that is relative to the given ancestor.
   *
   * <p>Note that the result could be different from those obtained by using the union of {@link
   * View#getGlobalVisibleRect(Rect)} and {@link View#getLocalVisibleRect(Rect)} as this method does
   * not take clippings into account.
   */
  public static void getDescendantRect(ViewGroup parent, View descendant, Rect out) {
    // Starts from the descendant's own local bounds so the mapping below yields its box in the
    // ancestor's coordinates.
    out.set(0, 0, descendant.getWidth(), descendant.getHeight());
    DescendantRect.computeDescendantRect(parent, descendant, out);
  }

  /** Maps rects from a descendant view into the coordinates of an ancestor. */
  public static class DescendantRect {
    private DescendantRect() {
    }

    public static final ThreadLocal<Matrix> sMatrixThreadLocal = new ThreadLocal<>();
    public static final ThreadLocal<RectF> sRectFThreadLocal = new ThreadLocal<>();

    /**
     * The goal is to compute the matrix to map from the view to its specified ancestor. Then we
     * take that matrix and compute resulting rectangle from mapping the whole valid rectangle.
     */
    public static void transformMatrixToGlobal(
        ViewParent ancestor, View view, Matrix globalMatrix) {
      final ViewParent parent = view.getParent();
      // Stops at the ancestor or at a non-View parent, so the result is relative to that point.
      if (parent instanceof View && parent != ancestor) {
        final View vp = (View) parent;
        transformMatrixToGlobal(ancestor, vp, globalMatrix);

        // Translate with the relative scroll
        globalMatrix.preTranslate(-vp.getScrollX(), -vp.getScrollY());
      }

      // Translate based on the location with respect to its parent. This excludes the scrollX and
      // scrollY in its parent.
      globalMatrix.preTranslate(view.getLeft(), view.getTop());

      // Apply the view's matrix as well
      if (!view.getMatrix().isIdentity()) {
        globalMatrix.preConcat(view.getMatrix());
      }
    }

    /**
     * Reuses one Matrix and RectF per thread to avoid allocating on each call; the matrix must be
     * reset because the transform accumulates into it.
     */
    public static void computeDescendantRect(ViewGroup parent, View view, Rect rect) {
      Matrix localMatrix = sMatrixThreadLocal.get();
      if (localMatrix == null) {
        localMatrix = new Matrix();
        sMatrixThreadLocal.set(localMatrix);
      } else {
        localMatrix.reset();
      }

      transformMatrixToGlobal(parent, view, localMatrix);

      RectF rectF = sRectFThreadLocal.get();
      if (rectF == null) {
        rectF = new RectF();
        sRectFThreadLocal.set(rectF);
      }

      rectF.set(rect);
      localMatrix.mapRect(rectF);

      // Adds 0.5 before truncating to round; e.g. 10.6 becomes 11 and 10.4 becomes 10. Negative
      // coordinates truncate toward zero instead.
      rect.set(
          (int) (rectF.left + 0.5f),
          (int) (rectF.top + 0.5f),
          (int) (rectF.right + 0.5f),
          (int) (rectF.bottom + 0.5f));
    }
  }

  /**
   * Setting a background can replace the view's padding with the drawable's, so the old padding is
   * saved first and restored after.
   */
  public static void setBackgroundPreservingPadding(View view, Drawable background) {
    int[] padding = {
      view.getPaddingLeft(),
      view.getPaddingTop(),
      view.getPaddingRight(),
      view.getPaddingBottom()
    };
    view.setBackground(background);
    view.setPadding(padding[0], padding[1], padding[2], padding[3]);
  }

  /** Sets the bottom padding only if the padding has changed. */
  public static void setPaddingBottomIfChanged(View view, int bottom) {
    // Skips the call when unchanged, avoiding a needless relayout.
    if (bottom != view.getPaddingBottom()) {
      view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
    }
  }
}
