/*
 * Builds and caches an ellipse outline for a Lottie layer from two keyframe animations, one giving
 * width and height and the other the centre. Each change reported to onValueChanged, from either
 * animation or a collected trim modifier, clears the cache flag and asks the drawable to redraw.
 * getPath then rebuilds the outline from four cubic Bezier arcs, moves it to the position and
 * applies the collected trims.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import com.airbnb.lottie.LottieDrawable;

import java.util.List;

public class EllipseContent implements Content, KeyframeAnimation2.AnimationListener, ListenerHost {
   public final Path path = new Path();
   public final LottieDrawable lottieDrawable;
   public final String name;
   /**
    * Cleared by invalidate; getPath rebuilds only while this is false and sets it back to true
    * afterwards.
    */
   public boolean isPathValid;
   public final ShapeFillData shape;
   /**
    * Built from shape.getOpacity() but read in getPath as a PointF holding the ellipse's full
    * width and height.
    */
   public final KeyframeAnimation2 sizeAnimation;
   public final KeyframeAnimation2 positionAnimation;
   public final TrimPathsCollector trimPathContents = new TrimPathsCollector();

   public EllipseContent(LottieDrawable lottieDrawable, BaseContentLayer layer, ShapeFillData shape) {
      this.name = shape.getName();
      this.lottieDrawable = lottieDrawable;
      this.sizeAnimation = shape.getOpacity().createAnimation();
      this.positionAnimation = shape.getColor().createAnimation();
      this.shape = shape;
      layer.addAnimation(this.sizeAnimation);
      layer.addAnimation(this.positionAnimation);
      this.sizeAnimation.addUpdateListener(this);
      this.positionAnimation.addUpdateListener(this);
   }

   @Override
   public void onValueChanged() {
      this.invalidate();
   }

   @Override
   public void setContents(List contentsBefore, List contentsAfter) {
      // Only the contents before this one are scanned. A ShapeModifier is collected only when its
      // type is SIMULTANEOUSLY, and this object then listens to it so its changes invalidate the
      // path.
      for(int i = 0; i < contentsBefore.size(); ++i) {
         Contents content = (Contents)contentsBefore.get(i);
         if (content instanceof ShapeModifier) {
            ShapeModifier trimPath = (ShapeModifier)content;
            if (trimPath.getType() == MergePaths.MergeMode.SIMULTANEOUSLY) {
               this.trimPathContents.addTrimPath(trimPath);
               trimPath.addListener(this);
            }
         }
      }

   }

   public final void invalidate() {
      this.isPathValid = false;
      this.lottieDrawable.invalidateSelf();
   }

   @Override
   public void addValueCallback(Object property, AbstractTask callback) {
      // Properties are compared by identity; any other key changes nothing.
      if (property == LottieProperty.ELLIPSE_SIZE) {
         this.sizeAnimation.setValueCallback(callback);
      } else if (property == LottieProperty.POSITION) {
         this.positionAnimation.setValueCallback(callback);
      }

   }

   @Override
   public void resolveKeyPath(KeyPath keyPath, int depth, List accumulator, KeyPath currentPartialKeyPath) {
      MiscUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
   }

   @Override
   public String getName() {
      return this.name;
   }

   @Override
   public Path getPath() {
      if (this.isPathValid) {
         return this.path;
      } else {
         this.path.reset();
         // When isEnabled is true the path stays empty after the reset yet is marked valid, so
         // nothing is drawn until the next invalidate.
         if (this.shape.isEnabled()) {
            this.isPathValid = true;
            return this.path;
         } else {
            PointF size = (PointF)this.sizeAnimation.getValue();
            float halfWidth = size.x / 2.0F;
            float halfHeight = size.y / 2.0F;
            // 0.55228 is the usual cubic Bezier factor for approximating a quarter circle; a 100
            // by 60 size gives offsets of 27.614 and 16.568.
            float controlPointOffsetX = halfWidth * 0.55228F;
            float controlPointOffsetY = halfHeight * 0.55228F;
            this.path.reset();
            // Both branches start at the top point; this one sweeps through the left side first
            // and the other through the right, so isHidden only flips the winding direction.
            if (this.shape.isHidden()) {
               this.path.moveTo(0.0F, -halfHeight);
               this.path.cubicTo(0.0F - controlPointOffsetX, -halfHeight, -halfWidth, 0.0F - controlPointOffsetY, -halfWidth, 0.0F);
               this.path.cubicTo(-halfWidth, 0.0F + controlPointOffsetY, 0.0F - controlPointOffsetX, halfHeight, 0.0F, halfHeight);
               this.path.cubicTo(0.0F + controlPointOffsetX, halfHeight, halfWidth, 0.0F + controlPointOffsetY, halfWidth, 0.0F);
               this.path.cubicTo(halfWidth, 0.0F - controlPointOffsetY, 0.0F + controlPointOffsetX, -halfHeight, 0.0F, -halfHeight);
            } else {
               this.path.moveTo(0.0F, -halfHeight);
               this.path.cubicTo(0.0F + controlPointOffsetX, -halfHeight, halfWidth, 0.0F - controlPointOffsetY, halfWidth, 0.0F);
               this.path.cubicTo(halfWidth, 0.0F + controlPointOffsetY, 0.0F + controlPointOffsetX, halfHeight, 0.0F, halfHeight);
               this.path.cubicTo(0.0F - controlPointOffsetX, halfHeight, -halfWidth, 0.0F + controlPointOffsetY, -halfWidth, 0.0F);
               this.path.cubicTo(-halfWidth, 0.0F - controlPointOffsetY, 0.0F - controlPointOffsetX, -halfHeight, 0.0F, -halfHeight);
            }

            // The ellipse is drawn around the origin and then moved, so position is its centre.
            PointF position = (PointF)this.positionAnimation.getValue();
            this.path.offset(position.x, position.y);
            this.path.close();
            // Trimming runs after the offset and close so it acts on the final outline.
            this.trimPathContents.apply(this.path);
            this.isPathValid = true;
            return this.path;
         }
      }
   }
}
