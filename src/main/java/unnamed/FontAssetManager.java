/*
 * Finds Typefaces for font descriptors and caches them at two levels. getTypeface looks up a
 * name-and-style key. On a miss it calls resolveTypeface, which checks a per-family cache and then
 * asks the delegate for a typeface or an asset path. If those give nothing, resolveTypeface loads
 * fonts/<family><extension> from the assets. applyStyle then adds bold or italic. Assets come from
 * the parent View's context, and assets stays null when the parent is not a View.
 */
package unnamed;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class FontAssetManager {

    /**
     * One reusable key object, which set overwrites before each lookup in typefaceCache.
     */
    public final LoosePair tempKey = new LoosePair();
    public final Map typefaceCache = new HashMap();
    public final Map familyCache = new HashMap();
    public final AssetManager assets;

    public String extension = ".ttf";
    public FontDelegate delegate;

    public FontAssetManager(Drawable.Callback parent, FontDelegate delegate) {
        this.delegate = delegate;
        if (!(parent instanceof View)) {
            LottieLog.warn("LottieDrawable must be inside of a view for images to work.");
            this.assets = null;
            return;
        }
        assets = ((View) parent).getContext().getAssets();
    }

    public final Typeface resolveTypeface(FontDescriptor fontDescriptor) {
        String family = fontDescriptor.getName();
        // familyCache is keyed by font name alone and holds the unstyled typeface.
        Typeface fontFamilyCacheTypeface = (Typeface) familyCache.get(family);
        if (fontFamilyCacheTypeface != null) {
            return fontFamilyCacheTypeface;
        }
        String style = fontDescriptor.getStyle();
        String fontFamily = fontDescriptor.getFamily();
        Typeface typeface = null;
        // The three-argument delegate call is tried first, then the name-only one.
        if (delegate != null) {
            typeface = delegate.getTypeface(family, style, fontFamily);
            if (typeface == null) {
                typeface = delegate.getTypeface(family);
            }
        }
        // Delegate paths are requested only when no typeface came back, again trying the full form
        // before the name-only form.
        if (delegate != null && typeface == null) {
            String path = delegate.getPath(family, style, fontFamily);
            if (path == null) {
                path = delegate.getPath(family);
            }
            if (path != null) {
                typeface = Typeface.createFromAsset(assets, path);
            }
        }
        // A typeface set on the descriptor takes precedence over the delegate result and is
        // returned without being stored in familyCache.
        if (fontDescriptor.getTypeface() != null) {
            return fontDescriptor.getTypeface();
        }
        if (typeface == null) {
            // With name Roboto and the default extension this loads fonts/Roboto.ttf.
            String path = "fonts/" + family + extension;
            typeface = Typeface.createFromAsset(assets, path);
        }
        familyCache.put(family, typeface);
        return typeface;
    }

    public Typeface getTypeface(FontDescriptor fontDescriptor) {
        tempKey.set(fontDescriptor.getName(), fontDescriptor.getStyle());
        Typeface cachedTypeface = (Typeface) typefaceCache.get(tempKey);
        if (cachedTypeface != null) {
            return cachedTypeface;
        }
        Typeface typeface = resolveTypeface(fontDescriptor);
        Typeface typefaceWithStyle = applyStyle(typeface, fontDescriptor.getStyle());
        typefaceCache.put(tempKey, typefaceWithStyle);
        return typefaceWithStyle;
    }

    public final Typeface applyStyle(Typeface system, String style) {
        // Style is matched by substring, so "Bold Italic", "BoldItalic" and "Italic Bold" all give
        // BOLD_ITALIC.
        boolean italic = style.contains("Italic");
        boolean bold = style.contains("Bold");
        int newStyle = Typeface.NORMAL;
        if (italic && bold) {
            newStyle = Typeface.BOLD_ITALIC;
        } else if (italic) {
            newStyle = Typeface.ITALIC;
        } else if (bold) {
            newStyle = Typeface.BOLD;
        }
        // A typeface that already has the wanted style is returned unchanged, with no new Typeface
        // created.
        if (system.getStyle() == newStyle) {
            return system;
        }
        return Typeface.create(system, newStyle);
    }

    /**
     * This affects only the fallback asset path. Typefaces that are already cached are not
     * reloaded.
     */
    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setDelegate(FontDelegate delegate) {
        this.delegate = delegate;
    }
}
