/*
 * Computes cubic easing values: easeInOut accelerates over the first half of the duration and
 * decelerates over the second, while easeOut decelerates throughout.
 */
package unnamed;

public class CubicEaseEasing implements EasingFunction {
   @Override
   public double easeInOut(double time, double begin, double change, double duration) {
      // Progress is time measured in half-durations. For example, time 1, duration 4 and change 8
      // give progress 0.5, so offset = 4 × 0.125 = 0.5.
      double progress = time / (duration / (double)2.0F);
      double offset;
      if (progress < 1.0) {
         offset = change / (double)2.0F * progress * progress * progress;
      } else {
         // The second half shifts progress into [−1, 0] so the curve eases into begin + change.
         progress += -2.0;
         offset = change / (double)2.0F * (progress * progress * progress + 2.0);
      }

      return offset + begin;
   }

   @Override
   public double easeOut(double time, double begin, double change, double duration) {
      double progress = time / duration + -1.0;
      return change * (progress * progress * progress + 1.0) + begin;
   }
}
