/**
 * labels[i] pairs with durations[i], with the highest score first.
 */
public class Defaults {

    /**
     * Default names
     */
    public static String[] labels = {"abc", "def", "ghi", "jkl", "mno"};
    /**
     * Default scores
     */
    public static long[] durations = {2500, 2000, 1500, 1000, 500};

    public Defaults() {
    }

    /**
     * The arrays are static, so this resets them for every user of the class.
     */
    public void resetDefaults() {
    //high scores
        labels[0] = "abc";
        labels[1] = "def";
        labels[2] = "ghi";
        labels[3] = "jkl";
        labels[4] = "mno";
        durations[0] = 2500;
        durations[1] = 2000;
        durations[2] = 1500;
        durations[3] = 1000;
        durations[4] = 500;
    }
}
