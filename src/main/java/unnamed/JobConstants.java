/*
 * Holds one mutable static label string, set to Job when the class loads.
 */
package unnamed;

public abstract class JobConstants {

    public static String jobLabel = "Job";
}
