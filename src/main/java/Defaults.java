/**
 * names[i] pairs with scores[i], with the highest score first.
 */
public class Defaults {

    /**
     * Default names
     */
    public static String[] names = {"abc", "def", "ghi", "jkl", "mno"};
    /**
     * Default scores
     */
    public static long[] scores = {2500, 2000, 1500, 1000, 500};

    public Defaults() {
    }

    /**
     * The arrays are static, so this resets them for every user of the class.
     */
    public void resetDefaults() {
    //high scores
        names[0] = "abc";
        names[1] = "def";
        names[2] = "ghi";
        names[3] = "jkl";
        names[4] = "mno";
        scores[0] = 2500;
        scores[1] = 2000;
        scores[2] = 1500;
        scores[3] = 1000;
        scores[4] = 500;
    }
}
