/*
 * Detects listed words in free text. First it applies character substitutions (digits and symbols
 * to letters), then lowercases the text and strips every non-letter. Then it checks every
 * substring of the result against a map from word to exception words. The map, the substitution
 * table and the longest word length are static and are filled once, by the static block.
 * containsProfanity just tests whether findProfanity returns anything.
 */
package best.of.youtube.profanity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfanityFilter {

    /**
     * The keys hold only letters, matching the stripped text. The values are exception words; if
     * any of them appears in the text, that key is not reported.
     */
    private static Map<String, String[]> exceptionsByWord = new HashMap<>();

    private static Map<String, String> substitutions = new HashMap<>();

    /**
     * Measured on the raw word before stripping, so spaces in phrases count toward the limit. It
     * bounds the inner search loop.
     */
    private static int maxWordLength;

    static {
        // This block runs after the field initializers above because static initializers run in
        // textual order, so the maps already exist when it adds to them.
        addWord("anal");
        addWord("anus");
        addWord("apeshit");
        addWord("arsehole");
        // Example: in "bass" the substring "ass" is found, but "bass" is also in the text, so it
        // is not reported.
        addWordWithExceptions("ass", "bass");
        addWord("assmunch");
        addWord("ball sack");
        addWord("ball sucking");
        addWord("bastard");
        addWord("big breasts");
        addWord("big tits");
        addWord("bitch");
        addWord("black cock");
        addWord("blowjob");
        addWord("blow job");
        addWord("bondage");
        addWord("boner");
        addWord("boob");
        addWord("booty");
        addWord("bullshit");
        addWord("butthole");
        addWord("camel toe");
        addWord("camgirl");
        addWord("camslut");
        addWord("camwhore");
        addWord("clitoris");
        addWord("cock");
        addWord("coon");
        addWord("cumming");
        addWord("cunnilingus");
        addWord("cunt");
        addWord("darkie");
        addWord("deep throat");
        addWord("deepthroat");
        addWord("dildo");
        addWord("doggie style");
        addWord("doggiestyle");
        addWord("doggy style");
        addWord("doggystyle");
        addWord("dog style");
        addWord("eat my ass");
        addWord("ejaculation");
        addWord("erotic");
        addWord("erotism");
        addWord("faggot");
        addWord("fecal");
        addWord("fellatio");
        addWord("fingering");
        addWord("fisting");
        addWord("footjob");
        addWord("foot job");
        addWord("fuck");
        addWord("gang bang");
        addWord("gay sex");
        addWord("genitals");
        addWord("giant cock");
        addWord("girl on top");
        addWord("goatse");
        addWord("god damn");
        addWord("goregasm");
        addWord("group sex");
        addWord("g-spot");
        addWord("handjob");
        addWord("hand job");
        addWord("hardcore");
        addWord("hard core");
        addWord("hentai");
        addWord("homoerotic");
        addWord("hooker");
        addWord("hot chick");
        addWord("humping");
        addWord("incest");
        addWord("intercourse");
        addWord("jack off");
        addWord("jerk off");
        addWord("jizz");
        addWord("kinky");
        addWord("lovemaking");
        addWord("masturbate");
        addWord("male squirting");
        addWord("menage a trois");
        addWord("milf");
        addWord("missionary position");
        addWord("motherfucker");
        addWord("mother fucker");
        addWord("negro");
        addWord("nigger");
        addWord("neonazi");
        addWord("nigga");
        addWord("nimphomania");
        addWord("nipple");
        addWord("nipples");
        addWord("nsfw");
        addWord("nude");
        addWord("nudity");
        addWord("nympho");
        addWord("orgasm");
        addWord("orgy");
        addWord("paedophile");
        addWord("panties");
        addWord("panty");
        addWord("piss");
        addWord("pedophile");
        addWord("penis");
        addWord("phone sex");
        addWord("piece of shit");
        addWord("pissing");
        addWord("playboy");
        addWord("porn");
        addWord("pubes");
        addWord("pussy");
        addWord("queef");
        addWord("rape");
        addWord("raping");
        addWord("rapist");
        addWord("rectum");
        addWord("reverse cowgirl");
        addWord("rimming");
        addWord("sadism");
        addWord("semen");
        addWord("sex");
        addWord("shaved beaver");
        addWord("shaved pussy");
        addWord("shemale");
        addWord("shit");
        addWord("slut");
        addWord("sodomize");
        addWord("sodomy");
        addWord("strip club");
        addWord("style doggy");
        addWord("suck");
        addWord("suicide");
        addWord("swastika");
        addWord("swinger");
        addWord("threesome");
        addWord("throating");
        addWord("tits");
        addWord("titties");
        addWord("titty");
        addWord("topless");
        addWord("tranny");
        addWord("twat");
        addWord("undressing");
        addWord("upskirt");
        addWord("vagina");
        addWord("vibrator");
        addWord("voyeur");
        addWord("vulva");
        addWord("wank");
        addWord("wet dream");
        addWord("white power");
        addWord("zoophilia");
        addWord("whore");


        // Each target is a plain letter that is not itself a key, so the result does not depend on
        // the HashMap's iteration order.
        addSubstitution("1", "i");
        addSubstitution("!", "i");
        addSubstitution("3", "e");
        addSubstitution("4", "a");
        addSubstitution("@", "a");
        addSubstitution("5", "s");
        addSubstitution("7", "t");
        addSubstitution("0", "o");
        addSubstitution("9", "g");
    }

    public static boolean containsProfanity(String text) {
        return !findProfanity(text).isEmpty();
    }

    public static List<String> findProfanity(String text) {
        List<String> words = new ArrayList<>();

        // A null or empty text returns an empty list.
        if (!TextUtils.isEmpty(text)) {
            // Substitute known offenders like 1 -> i
            for (Map.Entry<String, String> substitution : substitutions.entrySet()) {
                // replaceAll treats the key as a regex; every key here is a single character that
                // stands for itself. This runs before lowercasing, so an uppercase letter stays as
                // it is until the next step.
                text = text.replaceAll(substitution.getKey(), substitution.getValue());
            }

            // Lowercase the text and remove all non-alphabetic characters
            String strippedText = text.toLowerCase().replaceAll("[^a-zA-Z]", "");

            // Check all substrings shorter than the longest word to see if they are profane words.
            for (int start = 0; start < strippedText.length(); start++) {
                // The search is quadratic in the text length but capped by maxWordLength per start
                // position. Example: "B@ss!" becomes "Bassi" after substitution, then "bassi".
                // Start 1 with length 3 gives "ass", whose exception "bass" occurs in "bassi", so
                // it is skipped.
                for (int length = 1; length < strippedText.length() + 1 - start
                        && length < maxWordLength; length++) {
                    String subsequence = strippedText.substring(start, start + length);

                    if (exceptionsByWord.containsKey(subsequence)) {
                        boolean isException = false;
                        for (String exception : exceptionsByWord.get(subsequence)) {
                            // The exception is searched in the whole stripped text, not just
                            // around this match.
                            isException |= strippedText.contains(exception);
                        }

                        if (!isException) {
                            // A word found at several positions is added once for each position,
                            // so the list can contain duplicates.
                            words.add(subsequence);
                        }
                    }
                }
            }
        }

        return words;
    }

    private static void addWord(String word) {
        addWordWithExceptions(word);
    }

    private static void addWordWithExceptions(String word, String... exceptions) {
        if (word.length() > maxWordLength) {
            maxWordLength = word.length();
        }
        // Spaces and other non-letters are removed from the key because lookups are made against
        // text with them stripped.
        exceptionsByWord.put(word.replaceAll("[^a-zA-Z]", ""), exceptions);
    }

    private static void addSubstitution(String from, String to) {
        substitutions.put(from, to);
    }
}
