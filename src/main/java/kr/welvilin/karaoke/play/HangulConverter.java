/*
 * Turns Hangul text either into Latin-letter romanization or into strings looked up in two
 * syllable tables, and can split the converted text at a character position into a current part
 * and a following part. Each syllable in U+AC00..U+D7A3 is broken into initial, medial and final
 * indexes with the standard 588/28 arithmetic, and every converter carries the previous syllable's
 * final forward so that it is written only once the next character shows how it should sound.
 * romanize and romanizeSplit choose between the two final-consonant arrays. toKana and
 * splitKanaText instead pass each syllable and the carried final to kanaForJamo, which rewrites
 * the indexes (partly through applyJamoRule) and looks the rebuilt syllable up through
 * hangulToKana or kanaToHangul. convert and splitByLanguage pick the path from the Language value,
 * and every member is static, with the shown code only reading the arrays.
 */
package kr.welvilin.karaoke.play;

public class HangulConverter {

	/**
	 * Romanization of the 19 initial consonants, indexed by charCode / 588, so the index is always
	 * 0..18. Index 11 is the empty string because that initial is silent; every converter below
	 * tests initialIndex == 11 to decide whether a carried final moves into the next syllable.
	 */
	static final String[] initialConsonants = {
		"g", "kk", "n", "d", "tt", "r", "m", "b", "pp", "s", "ss", "", "j", "jj", "ch", "k", "t", "p", "h"
	};

	/**
	 * Romanization of the 21 medial vowels, indexed by (charCode % 588) / 28, so the index is
	 * always 0..20. applyJamoRule and kanaForJamo test some of these indexes directly, such as 20
	 * ("i") and 4 ("eo").
	 */
	static final String[] vowels = {
		"a", "ae", "ya", "yae", "eo", "e", "yeo", "ye", "o", "wa", "wae", "oe", "yo", "u", "wo", "we", "wi", "yu", "eu", "ui", "i"
	};

	/**
	 * Romanization of the 28 finals, indexed by charCode % 28; index 0 is the empty string for a
	 * syllable without a final. romanize and romanizeSplit use this array only when the next
	 * syllable has the silent initial 11, so the full final is written before that syllable's
	 * vowel, e.g. final 6 gives "n" here but "nh" in altFinalConsonants.
	 */
	static final String[] finalConsonants = {
		"", "g", "kk", "gs", "n", "nj", "n", "d", "l", "lg", "lm", "lb", "l", "lt", "lp", "l", "m", "b", "ps", "s", "ss", "ng", "j", "ch", "k", "t", "p", "h"
	};

	/**
	 * Same 28 indexes as finalConsonants, but used before a syllable with any non-silent initial,
	 * before a non-Hangul character and at the end of the string. Many entries are shortened here,
	 * e.g. index 2 gives "k" instead of "kk" and index 22 gives "t" instead of "j".
	 */
	static final String[] altFinalConsonants = {
		"", "k", "k", "gs", "n", "nt", "nh", "t", "l", "lg", "m", "p", "l", "lt", "p", "lh", "m", "p", "p", "t", "t", "ng", "t", "t", "k", "t", "p", "h"
	};

	/**
	 * Builds the romanized string in a single pass. A syllable's final is not written with that
	 * syllable; it waits in prevFinalIndex and is written by the next step, which knows whether a
	 * silent-initial syllable, another syllable, a non-Hangul character or the end of the string
	 * follows. Non-Hangul characters are copied unchanged, an empty string gives an empty result,
	 * and a null str throws NullPointerException at str.length().
	 */
	public static String romanize(String str) {

	    StringBuilder result = new StringBuilder();
	    int prevFinalIndex = -1; // 이전 음절의 받침 저장용 (-1은 없음을 의미)

	    for (int i = 0; i < str.length(); i++) {
	        char chr = str.charAt(i);

	        // 한글 음절 범위: 가(AC00) ~ 힣(D7A3)
	        if (chr >= '\uac00' && chr <= '\ud7a3') {
	            // Standard syllable decomposition with 588 = 21 vowels * 28 finals. Example:
	            // charCode 1000 gives initial 1000 / 588 = 1 ("kk"), medial (1000 % 588) / 28 =
	            // 412 / 28 = 14 ("wo") and final 1000 % 28 = 20 ("ss").
	            int charCode = chr - '\uac00';
	            int initialIndex = charCode / 588;
	            int medialIndex = (charCode % 588) / 28;
	            int finalIndex = charCode % 28;

	            // 1. 이전 한글 음절의 종성(받침) 처리
	            if (prevFinalIndex != -1) {
	                // 현재 초성이 ㅇ(11)인 경우 finalConsonants 사용, 그 외에는 altFinalConsonants 사용
	            	if (initialIndex == 11) {
	                    // A carried final before the silent initial is written in full from
	                    // finalConsonants. Example: charCode 1 (initial 0, medial 0, final 1)
	                    // followed by charCode 6468 (initial 11, medial 0, final 0) gives "ga" +
	                    // "g" + "" + "a" = "gaga".
	                    result.append(finalConsonants[prevFinalIndex]);
	                } else {
	                    // Any other initial gets the shortened alt form. Example: charCode 1
	                    // followed by charCode 0 gives "ga" + "k" + "ga" = "gakga".
	                    result.append(altFinalConsonants[prevFinalIndex]);
	                }

	            }

	            // 2. 현재 음절의 초성 및 중성 추가
	            result.append(initialConsonants[initialIndex]).append(vowels[medialIndex]);

	            // 3. 현재 음절의 종성 인덱스 저장
	            prevFinalIndex = finalIndex;

	        } else {
	            // 한글 음절이 아닌 경우 (스페이스, 알파벳 등)

	            // 1. 이전 한글 음절의 종성(받침) 추가
	            if (prevFinalIndex != -1) {
	                // A pending final is flushed with its alt form before a non-Hangul character
	                // such as a space, so a final never moves across a word break.
	                result.append(altFinalConsonants[prevFinalIndex]);
	            }

	            // 2. 현재 글자(스페이스 등) 추가
	            result.append(chr);

	            // 3. 인덱스 초기화
	            prevFinalIndex = -1;
	        }
	    }

	    // 4. 문자열의 마지막 한글 음절에 대한 종성 처리
	    if (prevFinalIndex != -1) {
	        // Flush for a string that ends with a Hangul syllable; without it the last final would
	        // be lost. Final 0 appends the empty string, so a finalless last syllable adds
	        // nothing.
	        result.append(altFinalConsonants[prevFinalIndex]);
	    }

	    return result.toString();
	}

	/**
	 * Chooses the converter from language: ENG uses romanize and JAP uses toKana. Any other value,
	 * including null, returns the empty string without reading lyric; for ENG and JAP a null lyric
	 * throws NullPointerException inside the converter.
	 */
	public static String convert(String lyric, Language language) {
		// Stays empty when language matches neither branch, which is what the method returns in
		// that case.
		String lyric2  = "";

		if(language == Language.ENG) {
			lyric2   = HangulConverter.romanize(lyric);
		}else if(language == Language.JAP) {
			lyric2   = HangulConverter.toKana(lyric);
		}
	    return lyric2;
	}

	// =====================================
	// 음절 경계 보정 처리 함수
	// =====================================
	public static int[] applyJamoRule(int prevFinalIndex, int initialIndex, int medialIndex, int finalIndex) {
		// 결과: [0] 보정된 초성 인덱스, [1] hangulToKana 사용 여부
		int[] ret = { initialIndex, 0 };
		// Copied into ret[1]; kanaForJamo reads 1 as an order to look the rebuilt syllable up with
		// hangulToKana, regardless of the initial and medial checks it would otherwise run.
		int addKana = 0;
		// Only a silent initial (index 11) is rewritten. prevFinalIndex is the previous syllable's final
		// index, and it chooses which consonant moves into the silent slot. Indexes follow the
		// romanization arrays above.
		if (initialIndex == 11) {
			switch (prevFinalIndex) {
			// Case labels are previous final indexes and the assigned values are initial indexes
			// in the romanization arrays. Example: final 1 ("g") becomes initial 0 ("g"), and
			// final 8 ("l") below becomes initial 5 ("r").
			case 1:
				initialIndex = 0;
				break;
			case 2:
				// Final 2 ("kk") becomes initial 1 ("kk") and also sets the flag, so kanaForJamo
				// looks the result up with hangulToKana.
				addKana = 1;
				initialIndex = 1;
				break;
			case 3:
				// Final 3 ("gs") becomes initial 9 ("s"); kanaForJamo still writes a lookup for
				// final 3 itself before the syllable.
				initialIndex = 9;
				break;

			case 4:
			case 6:
				// Finals 4 and 6 both become initial 2 ("n").
				initialIndex =  2;
				break;

			case 5:
				// Final 5 ("nj") becomes initial 12 ("j"); kanaForJamo then reduces the carried
				// final to 4 so an "n" part is still written before the syllable.
				initialIndex =  12;
				break;
			case 7:
				// Medial 20 is "i": final 7 ("d") before it becomes initial 12 ("j"), and before
				// any other vowel becomes initial 3 ("d").
				if (medialIndex == 20) {
					initialIndex =  12;
				}else{
					initialIndex =  3;
				}
				break;
			case 8:
				initialIndex =  5;
				break;

			case 9:
			case 24:
				// Finals 9 ("lg") and 24 ("k") both become initial 0 ("g").
				initialIndex =   0;
				break;
			case 10:
				initialIndex =  6;
				break;
			case 11:
				initialIndex =  7;
				break;
			case 12:
			case 15:
				// Finals 12 and 15 both become initial 5 ("r"), the same as final 8.
				initialIndex =  5;
				break;
			case 13:
				initialIndex =  16;
				break;
			case 14:
				initialIndex =  17;
				break;

			case 16:
				initialIndex =  6;
				break;

			case 17:
				initialIndex = 7;
				break;

			case 18:
				initialIndex = 9;
				break;
			case 19:
				// Final 19 ("s") normally becomes initial 9 ("s"); the single exception is a
				// current syllable with medial 4 ("eo") and final 18, which gets initial 3 ("d").
				if (initialIndex == 11 && medialIndex == 4 && finalIndex == 18) {
					initialIndex = 3;
				}
				else {
					initialIndex = 9;
				}
				break;

			case 20:
				// Final 20 ("ss") becomes initial 10 ("ss") and sets the flag.
				addKana = 1;
				initialIndex = 10;
				break;

			case 22:
				initialIndex = 12;
				break;

			case 23:
				// Final 23 ("ch") becomes initial 14 ("ch"), except for a current syllable with
				// medial 20 and final 26, which gets initial 2.
				if (initialIndex == 11 && medialIndex == 20 && finalIndex == 26)
				{
					initialIndex = 2;
				}
				else initialIndex = 14;
				break;

			case 25:
				// Final 25 ("t") before medial 20 ("i") becomes initial 14 ("ch"); otherwise
				// medial 4 with final 18 gives initial 3, and every other syllable gets initial 16
				// ("t") with the flag set.
				if (medialIndex == 20) {
					initialIndex = 14;
				}else
				{
					if (initialIndex == 11 && medialIndex == 4 && finalIndex == 18) {
						initialIndex = 3;
					}
					else {
						addKana = 1;
						initialIndex = 16;
					}
				}
				break;

			case 26:
				// Final 26 ("p") becomes initial 17 ("p") and sets the flag.
				addKana = 1;
				initialIndex = 17;
				break;
			// Finals 0, 21 and 27, and the -1 marker, have no case, so the initial stays 11 and
			// the flag stays 0.
			default:
				break;
			}
		}
		else {
			// For any other initial, the index is returned unchanged, and only prevFinalIndex 16 sets the
			// flag that selects the syllableToKana table.
			switch (prevFinalIndex) {
			case 16:
				addKana = 1;
				break;
			default:
				break;
			}
		}

		// ret[1] is 1 only for prevFinalIndex 2, 20, 26, part of 25 and the non-silent 16 case.
		ret[0] = initialIndex;
		ret[1] = addKana;
		// A new two-element array is built on each call; kanaForJamo copies both values into its
		// locals right away.
		return ret;
	}

    // 음절, 가나 쌍 (hangulToKana 에서 사용)
    static final String[] syllableToKana = {"\uac00", "\u30ab", "\uac1c", "\u30b1", "\uac38", "\u30ad\u30e3", "\uac54", "\u30b1",
            "\uac70", "\u30b3", "\uac8c", "\u30b1", "\uaca8", "\u30ad\u30e7", "\uacc4", "\u30b1", "\uace0", "\u30b3",
            "\uacfc", "\u30af\u30a1", "\uad18", "\u30b1", "\uad34", "\u30b1", "\uad50", "\u30ad\u30e7", "\uad6c",
            "\u30af", "\uad88", "\u30af\u30a9", "\uada4", "\u30af\u30a7", "\uadc0", "\u30ad", "\uaddc", "\u30ad\u30e5",
            "\uadf8", "\u30af", "\uae14", "\u30af\u30a3", "\uae30", "\u30ad", "\uae4c", "\u30c3\u30ab", "\uae68",
            "\u30c3\u30b1", "\uae84", "\u30c3\u30ad\u30e3", "\uaea0", "\u30c3\u30b1", "\uaebc", "\u30c3\u30b3",
            "\uaed8", "\u30c3\u30b1", "\uaef4", "\u30c3\u30ad\u30e7", "\uaf10", "\u30c3\u30b1", "\uaf2c",
            "\u30c3\u30b3", "\uaf48", "\u30c3\u30af\u30a1", "\uaf64", "\u30c3\u30b1", "\uaf80", "\u30c3\u30b1",
            "\uaf9c", "\u30c3\u30ad\u30e7", "\uafb8", "\u30c3\u30af", "\uafd4", "\u30c3\u30af\u30a9", "\uaff0",
            "\u30c3\u30af\u30a7", "\ub00c", "\u30c3\u30ad", "\ub028", "\u30c3\u30ad\u30e5", "\ub044", "\u30c3\u30af",
            "\ub060", "\u30c3\u30af\u30a3", "\ub07c", "\u30c3\u30ad", "\ub2e4", "\u30bf", "\ub300", "\u30c6", "\ub31c",
            "\u30c6\u30e3", "\ub338", "\u30c6", "\ub354", "\u30c8", "\ub370", "\u30c6", "\ub38c", "\u30c6\u30e7",
            "\ub3a8", "\u30c6", "\ub3c4", "\u30c8", "\ub3e0", "\u30c8\u30a1", "\ub3fc", "\u30c7", "\ub418", "\u30c7",
            "\ub434", "\u30c6\u30e7", "\ub450", "\u30c8\u30a5", "\ub46c", "\u30c8\u30a9", "\ub488", "\u30c6", "\ub4a4",
            "\u30c6\u30a3", "\ub4c0", "\u30c6\u30e5", "\ub4dc", "\u30c8\u30a5", "\ub4f8", "\u30c6\u30a3", "\ub514",
            "\u30c6\u30a3", "\ub530", "\u30c3\u30bf", "\ub54c", "\u30c3\u30c6", "\ub568", "\u30c3\u30c6\u30e3",
            "\ub584", "\u30c3\u30c6", "\ub5a0", "\u30c3\u30c8", "\ub5bc", "\u30c3\u30c6", "\ub5d8",
            "\u30c3\u30c6\u30e7", "\ub5f4", "\u30c3\u30c6", "\ub610", "\u30c3\u30c8", "\ub62c", "\u30c3\u30c8\u30a1",
            "\ub648", "\u30c3\u30c6", "\ub664", "\u30c3\u30c6", "\ub680", "\u30c3\u30c6\u30e7", "\ub69c",
            "\u30c3\u30c8\u30a5", "\ub6b8", "\u30c3\u30c8\u30a9", "\ub6d4", "\u30c3\u30c6", "\ub6f0",
            "\u30c3\u30c6\u30a3", "\ub70c", "\u30c3\u30c6\u30e5", "\ub728", "\u30c3\u30c8\u30a5", "\ub744",
            "\u30c3\u30c6\u30a3", "\ub760", "\u30c3\u30c6\u30a3", "\ubc14", "\u30d1", "\ubc30", "\u30da", "\ubc4c",
            "\u30d4\u30e3", "\ubc68", "\u30da", "\ubc84", "\u30dd", "\ubca0", "\u30da", "\ubcbc", "\u30d4\u30e7",
            "\ubcd8", "\u30da", "\ubcf4", "\u30dd", "\ubd10", "\u30d1", "\ubd2c", "\u30da", "\ubd48", "\u30da",
            "\ubd64", "\u30d4\u30e7", "\ubd80", "\u30d7", "\ubd9c", "\u30dd", "\ubdb8", "\u30da", "\ubdd4", "\u30d4",
            "\ubdf0", "\u30d4\u30e5", "\ube0c", "\u30d7", "\ube28", "\u30d4", "\ube44", "\u30d4", "\ube60",
            "\u30c3\u30d1", "\ube7c", "\u30c3\u30da", "\ube98", "\u30c3\u30d4\u30e3", "\ubeb4", "\u30c3\u30da",
            "\ubed0", "\u30c3\u30dd", "\ubeec", "\u30c3\u30da", "\ubf08", "\u30c3\u30d4\u30e7", "\ubf24",
            "\u30c3\u30da", "\ubf40", "\u30c3\u30dd", "\ubf5c", "\u30c3\u30d1", "\ubf78", "\u30c3\u30da", "\ubf94",
            "\u30c3\u30da", "\ubfb0", "\u30c3\u30d4\u30e7", "\ubfcc", "\u30c3\u30d7", "\ubfe8", "\u30c3\u30dd",
            "\uc004", "\u30c3\u30da", "\uc020", "\u30c3\u30d4", "\uc03c", "\u30c3\u30d4\u30e5", "\uc058",
            "\u30c3\u30d7", "\uc074", "\u30c3\u30d4", "\uc090", "\u30c3\u30d4", "\uc790", "\u30c1\u30e3", "\uc7ac",
            "\u30c1\u30a7", "\uc7c8", "\u30c1\u30e3", "\uc7e4", "\u30c1\u30a7", "\uc800", "\u30c1\u30e7", "\uc81c",
            "\u30c1\u30a7", "\uc838", "\u30c1\u30e7", "\uc854", "\u30c1\u30a7", "\uc870", "\u30c1\u30e7", "\uc88c",
            "\u30c1\u30e3", "\uc8a8", "\u30c1\u30a7", "\uc8c4", "\u30c1\u30a7", "\uc8e0", "\u30c1\u30e7", "\uc8fc",
            "\u30c1\u30e5", "\uc918", "\u30c1\u30e7", "\uc934", "\u30c1\u30a7", "\uc950", "\u30c1", "\uc96c",
            "\u30c1\u30e5", "\uc988", "\u30c1\u30e5", "\uc9a4", "\u30c1", "\uc9c0", "\u30c1", "\uc9dc",
            "\u30c3\u30c1\u30e3", "\uc9f8", "\u30c3\u30c1\u30a7", "\uca14", "\u30c3\u30c1\u30e3", "\uca30",
            "\u30c3\u30c1\u30a7", "\uca4c", "\u30c3\u30c1\u30e7", "\uca68", "\u30c3\u30c1\u30a7", "\uca84",
            "\u30c3\u30c1\u30e7", "\ucaa0", "\u30c3\u30c1\u30a7", "\ucabc", "\u30c3\u30c1\u30e7", "\ucad8",
            "\u30c3\u30c1\u30e3", "\ucaf4", "\u30c3\u30c1\u30a7", "\ucb10", "\u30c3\u30c1\u30a7", "\ucb2c",
            "\u30c3\u30c1\u30e7", "\ucb48", "\u30c3\u30c1\u30e5", "\ucb64", "\u30c3\u30c1\u30e7", "\ucb80",
            "\u30c3\u30c1\u30a7", "\ucb9c", "\u30c3\u30c1", "\ucbb8", "\u30c3\u30c1\u30e5", "\ucbd4",
            "\u30c3\u30c1\u30e5", "\ucbf0", "\u30c3\u30c1", "\ucc0c", "\u30c3\u30c1", "\ucc28", "\u30c1\u30e3",
            "\ucc44", "\u30c1\u30a7", "\ucc60", "\u30c1\u30e3", "\ucc7c", "\u30c1\u30a7", "\ucc98", "\u30c1\u30e7",
            "\uccb4", "\u30c1\u30a7", "\uccd0", "\u30c1\u30e7", "\uccec", "\u30c1\u30a7", "\ucd08", "\u30c1\u30e7",
            "\ucd24", "\u30c1\u30e3", "\ucd40", "\u30c1\u30a7", "\ucd5c", "\u30c1\u30a7", "\ucd78", "\u30c1\u30e7",
            "\ucd94", "\u30c1\u30e5", "\ucdb0", "\u30c1\u30e7", "\ucdcc", "\u30c1\u30a7", "\ucde8", "\u30c1", "\uce04",
            "\u30c1\u30e5", "\uce20", "\u30c1\u30e5", "\uce3c", "\u30c1", "\uce58", "\u30c3\u30c1", "\uc2f8",
            "\u30c3\u30b5", "\uc314", "\u30c3\u30bb", "\uc330", "\u30c3\u30b7\u30e3", "\uc34c", "\u30c3\u30b7\u30a7",
            "\uc368", "\u30c3\u30bd", "\uc384", "\u30c3\u30bb", "\uc3a0", "\u30c3\u30b7\u30e7", "\uc3bc",
            "\u30c3\u30b7\u30a7", "\uc3d8", "\u30c3\u30bd", "\uc3f4", "\u30c3\u30b9\u30a1", "\uc410", "\u30c3\u30bb",
            "\uc42c", "\u30c3\u30bb", "\uc448", "\u30c3\u30b7\u30e7", "\uc464", "\u30c3\u30b9", "\uc480",
            "\u30c3\u30bd", "\uc49c", "\u30c3\u30b7\u30a7", "\uc4b8", "\u30c3\u30b7", "\uc4d4", "\u30c3\u30b7\u30e5",
            "\uc4f0", "\u30c3\u30b9", "\uc50c", "\u30c3\u30b9\u30a3", "\uc528", "\u30c3\u30b7", "\uce74", "\u30ab",
            "\uce90", "\u30b1", "\uceac", "\u30ad\u30e3", "\ucec8", "\u30b1", "\ucee4", "\u30b3", "\ucf00",
            "\u30c3\u30b1", "\ucf1c", "\u30ad\u30e7", "\ucf38", "\u30b1", "\ucf54", "\u30c3\u30b3", "\ucf70",
            "\u30af\u30a1", "\ucf8c", "\u30b1", "\ucfa8", "\u30b1", "\ucfc4", "\u30ad\u30e7", "\ucfe0", "\u30af",
            "\ucffc", "\u30af\u30a9", "\ud018", "\u30af\u30a9", "\ud018", "\u30af\u30a7", "\ud034", "\u30af\u30a3",
            "\ud034", "\u30ad", "\ud050", "\u30ad\u30e5", "\ud06c", "\u30af", "\ud088", "\u30ad\u30e5", "\ud088",
            "\u30af\u30a3", "\ud0a4", "\u30ad", "\ud0c0", "\u30c3\u30bf", "\ud0dc", "\u30c6", "\ud0f8", "\u30c6\u30e3",
            "\ud114", "\u30c6", "\ud130", "\u30c8", "\ud14c", "\u30c6", "\ud168", "\u30c6\u30e7", "\ud184", "\u30c6",
            "\ud1a0", "\u30c8", "\ud1bc", "\u30c8\u30a1", "\ud1d8", "\u30c6", "\ud1f4", "\u30c6", "\ud210",
            "\u30c6\u30e7", "\ud22c", "\u30c8\u30a5", "\ud248", "\u30c8\u30a9", "\ud264", "\u30c6", "\ud280",
            "\u30c6\u30a3", "\ud29c", "\u30c6\u30e5", "\ud2b8", "\u30c8\u30a5", "\ud2d4", "\u30c6\u30a3", "\ud2f0",
            "\u30c6\u30a3", "\ud30c", "\u30c3\u30d1", "\ud328", "\u30c3\u30da", "\ud344", "\u30c3\u30d4\u30e3",
            "\ud360", "\u30c3\u30da", "\ud37c", "\u30c3\u30dd", "\ud398", "\u30c3\u30da", "\ud3b4",
            "\u30c3\u30d4\u30e7", "\ud3d0", "\u30c3\u30da", "\ud3ec", "\u30c3\u30dd", "\ud408", "\u30c3\u30d1",
            "\ud424", "\u30c3\u30da", "\ud440", "\u30c3\u30da", "\ud45c", "\u30c3\u30d4\u30e7", "\ud478",
            "\u30c3\u30d7", "\ud494", "\u30c3\u30dd", "\ud4b0", "\u30c3\u30da", "\ud4cc", "\u30c3\u30d4", "\ud4e8",
            "\u30c3\u30d4\u30e5", "\ud504", "\u30c3\u30d7", "\ud520", "\u30c3\u30d4", "\ud53c", "\u30c3\u30d4"};

    // 음절, 가나 쌍 (kanaToHangul 에서 사용)
    static final String[] kanaToSyllable = {"\uac00", "\u30ac", "\uac1c", "\u30b2", "\uac38", "\u30ae\u30e3", "\uac54", "\u30b2",
            "\uac70", "\u30b4", "\uac8c", "\u30b2", "\uaca8", "\u30ae\u30e7", "\uacc4", "\u30b2", "\uace0", "\u30b4",
            "\uacfc", "\u30b0\u30a1", "\uad18", "\u30b0\u30a7", "\uad34", "\u30b2", "\uad50", "\u30ae\u30e7", "\uad6c",
            "\u30b0", "\uad88", "\u30b0\u30a9", "\uada4", "\u30b0\u30a7", "\uadc0", "\u30ae", "\uaddc", "\u30ae\u30e5",
            "\uadf8", "\u30b0", "\uae14", "\u30b0\u30a3", "\uae30", "\u30ae", "\uae4c", "\u30ab", "\uae68", "\u30b1",
            "\uae84", "\u30ad\u30e3", "\uaea0", "\u30b1", "\uaebc", "\u30b3", "\uaed8", "\u30b1", "\uaef4",
            "\u30ad\u30e7", "\uaf10", "\u30b1", "\uaf2c", "\u30b3", "\uaf48", "\u30af\u30a1", "\uaf64", "\u30b1",
            "\uaf80", "\u30b1", "\uaf9c", "\u30ad\u30e7", "\uafb8", "\u30af", "\uafd4", "\u30af\u30a9", "\uaff0",
            "\u30af\u30a7", "\ub00c", "\u30ad", "\ub028", "\u30ad\u30e5", "\ub044", "\u30af", "\ub060", "\u30af\u30a3",
            "\ub07c", "\u30ad", "\ub098", "\u30ca", "\ub0b4", "\u30cd", "\ub0d0", "\u30cb\u30e3", "\ub0ec",
            "\u30cb\u30a7", "\ub108", "\u30ce", "\ub124", "\u30cd", "\ub140", "\u30cb\u30e7", "\ub15c", "\u30cb\u30a7",
            "\ub178", "\u30ce", "\ub194", "\u30ce\u30a1", "\ub1b0", "\u30cd", "\ub1cc", "\u30cd", "\ub1e8",
            "\u30cb\u30e7", "\ub204", "\u30cc", "\ub220", "\u30ce", "\ub23c", "\u30cd", "\ub258", "\u30cb", "\ub274",
            "\u30cb\u30e5", "\ub290", "\u30cc", "\ub2ac", "\u30cb", "\ub2c8", "\u30cb", "\ub2e4", "\u30c0", "\ub300",
            "\u30c7", "\ub31c", "\u30c7\u30e3", "\ub338", "\u30c7", "\ub354", "\u30c9", "\ub370", "\u30c7", "\ub38c",
            "\u30c7\u30e7", "\ub3a8", "\u30c7", "\ub3c4", "\u30c9", "\ub3e0", "\u30c9\u30a1", "\ub3fc", "\u30c7",
            "\ub418", "\u30c7", "\ub434", "\u30c7\u30e7", "\ub450", "\u30c9\u30a5", "\ub46c", "\u30c9\u30a9", "\ub488",
            "\u30c7", "\ub4a4", "\u30c7\u30a3", "\ub4c0", "\u30c7\u30e5", "\ub4dc", "\u30c9\u30a5", "\ub4f8",
            "\u30c7\u30a3", "\ub514", "\u30c7\u30a3", "\ub530", "\u30bf", "\ub54c", "\u30c6", "\ub568", "\u30c6\u30e3",
            "\ub584", "\u30c6", "\ub5a0", "\u30c8", "\ub5bc", "\u30c6", "\ub5d8", "\u30c6\u30e7", "\ub5f4", "\u30c6",
            "\ub610", "\u30c8", "\ub62c", "\u30c8\u30a1", "\ub648", "\u30c6", "\ub664", "\u30c6", "\ub680",
            "\u30c6\u30e7", "\ub69c", "\u30c8\u30a5", "\ub6b8", "\u30c8\u30a9", "\ub6d4", "\u30c6", "\ub6f0",
            "\u30c6\u30a3", "\ub70c", "\u30c6\u30e5", "\ub728", "\u30c8\u30a5", "\ub744", "\u30c6\u30a3", "\ub760",
            "\u30c6\u30a3", "\ub77c", "\u30e9", "\ub798", "\u30ec", "\ub7b4", "\u30ea\u30e3", "\ub7d0", "\u30ea\u30a7",
            "\ub7ec", "\u30ed", "\ub808", "\u30ec", "\ub824", "\u30ea\u30e7", "\ub840", "\u30ea\u30a7", "\ub85c",
            "\u30ed", "\ub878", "\u30e9", "\ub894", "\u30ec", "\ub8b0", "\u30ec", "\ub8cc", "\u30ea\u30e7", "\ub8e8",
            "\u30eb", "\ub904", "\u30ed", "\ub920", "\u30ec", "\ub93c", "\u30ea", "\ub958", "\u30ea\u30e5", "\ub974",
            "\u30eb", "\ub990", "\u30ea", "\ub9ac", "\u30ea", "\ub9c8", "\u30de", "\ub9e4", "\u30e1", "\uba00",
            "\u30df\u30e3", "\uba1c", "\u30e1", "\uba38", "\u30e2", "\uba54", "\u30e1", "\uba70", "\u30df\u30e7",
            "\uba8c", "\u30e1", "\ubaa8", "\u30e2", "\ubac4", "\u30de", "\ubae0", "\u30e1", "\ubafc", "\u30e1",
            "\ubb18", "\u30df\u30e7", "\ubb34", "\u30e0", "\ubb50", "\u30e2", "\ubb6c", "\u30e1", "\ubb88", "\u30df",
            "\ubba4", "\u30df\u30e5", "\ubbc0", "\u30e0", "\ubbdc", "\u30df", "\ubbf8", "\u30df", "\ubc14", "\u30d0",
            "\ubc30", "\u30d9", "\ubc4c", "\u30d3\u30e3", "\ubc68", "\u30d9", "\ubc84", "\u30dc", "\ubca0", "\u30d9",
            "\ubcbc", "\u30d3\u30e7", "\ubcd8", "\u30d9", "\ubcf4", "\u30dc", "\ubd10", "\u30d0", "\ubd2c", "\u30d9",
            "\ubd48", "\u30d9", "\ubd64", "\u30d3\u30e7", "\ubd80", "\u30d6", "\ubd9c", "\u30dc", "\ubdb8", "\u30d9",
            "\ubdd4", "\u30d3", "\ubdf0", "\u30d3\u30e5", "\ube0c", "\u30d6", "\ube28", "\u30d3", "\ube44", "\u30d3",
            "\ube60", "\u30d1", "\ube7c", "\u30da", "\ube98", "\u30d4\u30e3", "\ubeb4", "\u30da", "\ubed0", "\u30dd",
            "\ubeec", "\u30da", "\ubf08", "\u30d4\u30e7", "\ubf24", "\u30da", "\ubf40", "\u30dd", "\ubf5c", "\u30d1",
            "\ubf78", "\u30da", "\ubf94", "\u30da", "\ubfb0", "\u30d4\u30e7", "\ubfcc", "\u30d7", "\ubfe8", "\u30dd",
            "\uc004", "\u30da", "\uc020", "\u30d4", "\uc03c", "\u30d4\u30e5", "\uc058", "\u30d7", "\uc074", "\u30d4",
            "\uc090", "\u30d4", "\uc0ac", "\u30b5", "\uc0c8", "\u30bb", "\uc0e4", "\u30b7\u30e3", "\uc100",
            "\u30b7\u30a7", "\uc11c", "\u30bd", "\uc138", "\u30bb", "\uc154", "\u30b7\u30e7", "\uc170", "\u30b7\u30a7",
            "\uc18c", "\u30bd", "\uc1a8", "\u30b9\u30a1", "\uc1c4", "\u30bb", "\uc1e0", "\u30bb", "\uc1fc",
            "\u30b7\u30e7", "\uc218", "\u30b9", "\uc234", "\u30bd", "\uc250", "\u30b7\u30a7", "\uc26c", "\u30b7",
            "\uc288", "\u30b7\u30e5", "\uc2a4", "\u30b9", "\uc2c0", "\u30b9\u30a3", "\uc2dc", "\u30b7", "\uc2f8",
            "\u30b5", "\uc314", "\u30bb", "\uc330", "\u30b7\u30e3", "\uc34c", "\u30b7\u30a7", "\uc368", "\u30bd",
            "\uc384", "\u30bb", "\uc3a0", "\u30b7\u30e7", "\uc3bc", "\u30b7\u30a7", "\uc3d8", "\u30bd", "\uc3f4",
            "\u30b9\u30a1", "\uc410", "\u30bb", "\uc42c", "\u30bb", "\uc448", "\u30b7\u30e7", "\uc464", "\u30b9",
            "\uc480", "\u30bd", "\uc49c", "\u30b7\u30a7", "\uc4b8", "\u30b7", "\uc4d4", "\u30b7\u30e5", "\uc4f0",
            "\u30b9", "\uc50c", "\u30b9\u30a3", "\uc528", "\u30b7", "\uc544", "\u30a2", "\uc560", "\u30a8", "\uc57c",
            "\u30e4", "\uc598", "\u30a4\u30a7", "\uc5b4", "\u30aa", "\uc5d0", "\u30a8", "\uc5ec", "\u30e8", "\uc608",
            "\u30a4\u30a7", "\uc624", "\u30aa", "\uc640", "\u30ef", "\uc65c", "\u30a6\u30a7", "\uc678", "\u30a6\u30a7",
            "\uc694", "\u30e8", "\uc6b0", "\u30a6", "\uc6cc", "\u30a6\u30a9", "\uc6e8", "\u30a6\u30a7", "\uc704",
            "\u30a6\u30a3", "\uc720", "\u30e6", "\uc73c", "\u30a6", "\uc73d", "\u30af", "\uc73e", "\u30af", "\uc73f",
            "\u30af", "\uc740", "\u30f3", "\uc741", "\u30f3", "\uc742", "\u30f3", "\uc743", "\u30c3", "\uc744",
            "\u30eb", "\uc745", "\u30af", "\uc746", "\u30e0", "\uc747", "\u30d7", "\uc748", "\u30c3\u30a9", "\uc749",
            "\u30c3", "\uc74a", "\u30d7", "\uc74b", "\u30e0", "\uc74c", "\u30e0", "\uc74d", "\u30d7", "\uc74e",
            "\u30d7\u30b9", "\uc74f", "\u30c3", "\uc750", "\u30c3", "\uc751", "\u30f3", "\uc752", "\u30c3", "\uc753",
            "\u30c3", "\uc754", "\u30af", "\uc755", "\u30c3", "\uc756", "\u30d7", "\uc757", "\u30c3", "\uc758",
            "\u30a6\u30a3", "\uc774", "\u30a4", "\uc790", "\u30b8\u30e3", "\uc7ac", "\u30b8\u30a7", "\uc7c8",
            "\u30b8\u30e3", "\uc7e4", "\u30b8\u30a7", "\uc800", "\u30b8\u30e7", "\uc81c", "\u30b8\u30a7", "\uc838",
            "\u30b8\u30e7", "\uc854", "\u30b8\u30a7", "\uc870", "\u30b8\u30e7", "\uc88c", "\u30b8\u30e3", "\uc8a8",
            "\u30b8\u30a7", "\uc8c4", "\u30b8\u30a7", "\uc8e0", "\u30b8\u30e7", "\uc8fc", "\u30b8\u30e5", "\uc918",
            "\u30b8\u30e7", "\uc934", "\u30b8\u30a7", "\uc950", "\u30b8", "\uc96c", "\u30b8\u30e5", "\uc988",
            "\u30b8\u30e5", "\uc9a4", "\u30b8", "\uc9c0", "\u30b8", "\uc9dc", "\u30c1\u30e3", "\uc9f8", "\u30c1\u30a7",
            "\uca14", "\u30c1\u30e3", "\uca30", "\u30c1\u30a7", "\uca4c", "\u30c1\u30e7", "\uca68", "\u30c1\u30a7",
            "\uca84", "\u30c1\u30e7", "\ucaa0", "\u30c1\u30a7", "\ucabc", "\u30c1\u30e7", "\ucad8", "\u30c1\u30e3",
            "\ucaf4", "\u30c1\u30a7", "\ucb10", "\u30c1\u30a7", "\ucb2c", "\u30c1\u30e7", "\ucb48", "\u30c1\u30e5",
            "\ucb64", "\u30c1\u30e7", "\ucb80", "\u30c1\u30a7", "\ucb9c", "\u30c1", "\ucbb8", "\u30c1\u30e5", "\ucbd4",
            "\u30c1\u30e5", "\ucbf0", "\u30c1", "\ucc0c", "\u30c1", "\ucc28", "\u30c1\u30e3", "\ucc44", "\u30c1\u30a7",
            "\ucc60", "\u30c1\u30e3", "\ucc7c", "\u30c1\u30a7", "\ucc98", "\u30c1\u30e7", "\uccb4", "\u30c1\u30a7",
            "\uccd0", "\u30c1\u30e7", "\uccec", "\u30c1\u30a7", "\ucd08", "\u30c1\u30e7", "\ucd24", "\u30c1\u30e3",
            "\ucd40", "\u30c1\u30a7", "\ucd5c", "\u30c1\u30a7", "\ucd78", "\u30c1\u30e7", "\ucd94", "\u30c1\u30e5",
            "\ucdb0", "\u30c1\u30e7", "\ucdcc", "\u30c1\u30a7", "\ucde8", "\u30c1", "\uce04", "\u30c1\u30e5", "\uce20",
            "\u30c1\u30e5", "\uce3c", "\u30c1", "\uce58", "\u30c1", "\uce74", "\u30ab", "\uce90", "\u30b1", "\uceac",
            "\u30ad\u30e3", "\ucec8", "\u30b1", "\ucee4", "\u30b3", "\ucf00", "\u30b1", "\ucf1c", "\u30ad\u30e7",
            "\ucf38", "\u30b1", "\ucf54", "\u30b3", "\ucf70", "\u30b3\u30ee", "\ucf70", "\u30af\u30a1", "\ucf8c",
            "\u30b1", "\ucfa8", "\u30b1", "\ucfc4", "\u30ad\u30e7", "\ucfe0", "\u30af", "\ucffc", "\u30af\u30a9",
            "\ud018", "\u30af\u30a9", "\ud018", "\u30af\u30a7", "\ud034", "\u30af\u30a3", "\ud034", "\u30ad", "\ud050",
            "\u30ad\u30e5", "\ud06c", "\u30af", "\ud088", "\u30ad\u30e5", "\ud088", "\u30af\u30a3", "\ud0a4", "\u30ad",
            "\ud0c0", "\u30bf", "\ud0dc", "\u30c6", "\ud0f8", "\u30c6\u30e3", "\ud114", "\u30c6", "\ud130", "\u30c8",
            "\ud14c", "\u30c6", "\ud168", "\u30c6\u30e7", "\ud184", "\u30c6", "\ud1a0", "\u30c8", "\ud1bc",
            "\u30c8\u30a1", "\ud1d8", "\u30c6", "\ud1f4", "\u30c6", "\ud210", "\u30c6\u30e7", "\ud22c", "\u30c8\u30a5",
            "\ud248", "\u30c8\u30a9", "\ud264", "\u30c6", "\ud280", "\u30c6\u30a3", "\ud29c", "\u30c6\u30e5", "\ud2b8",
            "\u30c8\u30a5", "\ud2d4", "\u30c6\u30a3", "\ud2f0", "\u30c6\u30a3", "\ud30c", "\u30d1", "\ud328", "\u30da",
            "\ud344", "\u30d4\u30e3", "\ud360", "\u30da", "\ud37c", "\u30dd", "\ud398", "\u30da", "\ud3b4",
            "\u30d4\u30e7", "\ud3d0", "\u30da", "\ud3ec", "\u30dd", "\ud408", "\u30d1", "\ud424", "\u30da", "\ud440",
            "\u30da", "\ud45c", "\u30d4\u30e7", "\ud478", "\u30d7", "\ud494", "\u30dd", "\ud4b0", "\u30da", "\ud4cc",
            "\u30d4", "\ud4e8", "\u30d4\u30e5", "\ud504", "\u30d7", "\ud520", "\u30d4", "\ud53c", "\u30d4", "\ud558",
            "\u30cf", "\ud574", "\u30d8", "\ud590", "\u30d2\u30e3", "\ud5ac", "\u30d8", "\ud5c8", "\u30db", "\ud5e4",
            "\u30d8", "\ud600", "\u30d2\u30e7", "\ud61c", "\u30d8", "\ud638", "\u30db", "\ud654", "\u30d5\u30a1",
            "\ud670", "\u30d5\u30a7", "\ud68c", "\u30d5\u30a7", "\ud6a8", "\u30d2\u30e7", "\ud6c4", "\u30d5", "\ud6e0",
            "\u30d5\u30a9", "\ud6fc", "\u30d5\u30a7", "\ud718", "\u30d5\u30a3", "\ud734", "\u30d2\u30e5", "\ud750",
            "\u30d5", "\ud76c", "\u30d2", "\ud788", "\u30d2"};

    /**
     * 한글 문자열을 가나로 바꾸고, curLen 까지와 그 뒤 preLen 만큼으로 나눈다.
     */
    public static String[] splitKanaText(String str, int curLen, int preLen) {
        // lfin holds the final index of the previous character, or -1 when there was no previous
        // character or it was not a Hangul syllable.
        int lfin = -1;
        String[] ret = new String[3]; // [all, part1, part2]

        StringBuilder result = new StringBuilder();
        StringBuilder part1 = new StringBuilder();
        StringBuilder part2 = new StringBuilder();
        // kana collects the output for one input character; it is cleared at the top of every
        // iteration and then appended to result and to at most one part.
        StringBuilder kana = new StringBuilder();

        for (int i = 0; i < str.length(); i++) {
            char chr = str.charAt(i);
            kana.setLength(0);
            int addLen = 0;

            if (chr >= '\uac00' && chr <= '\ud7a3') {
            	int charCode = chr - '\uac00';
                int lin = charCode / 588; // 초성
                int lmid = (charCode % 588) / 28; // 중성
                int lfin2 = charCode % 28; // 종성

    	        // The returned text starts with whatever kanaForJamo makes of the carried final
    	        // lfin and ends with this syllable without its own final, which waits in lfin for
    	        // the next character.
    	        kana.append(kanaForJamo(lin, lmid, lfin2, lfin));

                // Updated only after the call, so kanaForJamo saw the earlier final; swapping
                // these two lines would hand the current syllable its own final as the previous
                // one.
                lfin = lfin2;   // 다음 글자를 위해 현재 종성(lfin2)을 저장
            } else { // 한글이 아닌 글자 처리
                // 이전 한글의 받침을 먼저 처리
                if (lfin != -1) {
                    // Passing -1 as the initial makes kanaForJamo look up only the pending final,
                    // which is written before the non-Hangul character.
                    kana.append(kanaForJamo(-1, -1, -1, lfin));
                }
                kana.append(chr);
                if (i == curLen - 1 && chr == ' ') {
                    addLen = 1;
                }
                lfin = -1; // 일반 글자 후 초기화
            }

            // result receives every character's output, so ret[0] equals toKana(str) whatever
            // curLen and preLen are.
            result.append(kana);
            // Split by input index: indexes below curLen go to part1, indexes from curLen to
            // curLen + preLen - 1 go to part2, and later ones only to result. Because each output
            // begins with the previous syllable's final, the final of the syllable at curLen - 1
            // lands in part2. Example: three syllables with curLen 2 and preLen 5 put indexes 0
            // and 1 in part1 and index 2, with the final of index 1, in part2. With curLen 0,
            // part1 stays empty.
            if (i < curLen + addLen) {
                part1.append(kana);
            } else if (i < curLen + preLen) {
                part2.append(kana);
            }
        }

        // 문자열의 마지막 한글 음절에 대한 종성 처리
        if (lfin != -1) {
            // The trailing final is appended to the same part as the last syllable.
            String converted = kanaForJamo(-1, -1, -1, lfin);
            result.append(converted);
            // The flush counts as index str.length() - 1. Example: length 3, curLen 2, preLen 5: 2
            // < 2 fails and 2 < 7 holds, so it goes to part2; if the last index is at or beyond
            // curLen + preLen it reaches only result.
            if (str.length() - 1 < curLen) {
                part1.append(converted);
            } else if (str.length() - 1 < curLen + preLen) {
                part2.append(converted);
            }
        }

        // The array is ordered as the whole conversion, then the first part, then the following
        // part.
        ret[0] = result.toString();
        ret[1] = part1.toString();
        ret[2] = part2.toString();
        return ret;
    }

    // 언어에 따라 분기 처리
    public static String[] splitByLanguage(String str, int curLen, int preLen, Language language) {

        // Starts as three null elements; for a language other than ENG or JAP, or null, this array
        // is returned as is, so callers receive nulls rather than empty strings.
        String[] ret = new String[3];

        if (language == Language.ENG) {
            // ENG goes to romanizeSplit and JAP to splitKanaText, and each returns its own fresh
            // three-element array in the same order.
            ret = romanizeSplit(str, curLen, preLen);
        } else if (language == Language.JAP) {
            ret = splitKanaText(str, curLen, preLen);
        }
        return ret;
    }

    // =====================================
    // 초성/중성/종성과 이전 음절의 받침으로 가나를 만든다
    // =====================================

    public static String kanaForJamo(int initialIndex, int medialIndex, int finalIndex, int prevFinalIndex) {
        // Converts one syllable (initial, medial, final) together with the final carried from the
        // previous syllable, or, when initialIndex is -1, only the carried final. The current
        // syllable's own final is never written here; the caller passes it back as prevFinalIndex
        // on the next call. The output is the lookup for any remaining carried final, followed by
        // the lookup for the syllable rebuilt with final 0.
        StringBuilder result = new StringBuilder();
        StringBuilder converted = new StringBuilder();
        // addKana 1 forces hangulToKana for the rebuilt syllable; 0 leaves the table choice to the
        // initial and medial checks at the end of each branch.
        int addKana = 0;

        if (initialIndex != -1) {
            // Silent initial, so the carried final may move into this syllable. The long condition
            // names finals that applyJamoRule alone handles in the else-branch; the values left
            // for this branch are -1, 0, 3, 5, 9 to 14, 18 and 21.
            if (initialIndex == 11) {
                // 초성이 ㅇ인 경우: 이전 받침에 따라 처리
                if (prevFinalIndex != 1 && prevFinalIndex != 2 && prevFinalIndex != 4 && prevFinalIndex != 6
                        && prevFinalIndex != 7 && prevFinalIndex != 8 && prevFinalIndex != 15 && prevFinalIndex != 16
                        && prevFinalIndex != 17 && prevFinalIndex != 19 && prevFinalIndex != 20 && prevFinalIndex != 22
                        && prevFinalIndex != 23 && prevFinalIndex != 24 && prevFinalIndex != 25 && prevFinalIndex != 26
                        && prevFinalIndex != 27) {
                    // Final 21 keeps the silent initial: it is looked up on its own, and the
                    // syllable that follows is unchanged.
                    if (prevFinalIndex == 21) {
                        // '으'(U+C73C)에 받침을 붙인 음절로 받침의 가나를 찾는다
                        converted.setLength(0);
                        // Example: 51004 + 21 = 51025. A final index of 0 would give the base
                        // syllable itself, which is why the later flushes first check
                        // prevFinalIndex > 0.
                        converted.append((char) (51004 + prevFinalIndex));
                        result.append(kanaToHangul(converted.toString()));
                        addKana = 0;
                    } else if (prevFinalIndex != 3 && prevFinalIndex != 5 && prevFinalIndex != 9 && prevFinalIndex != 10
                            && prevFinalIndex != 11 && prevFinalIndex != 12 && prevFinalIndex != 13
                            && prevFinalIndex != 14 && prevFinalIndex != 15 && prevFinalIndex != 18) {
                        // With the indexes this class produces, this is reached only for -1 (no
                        // previous syllable) and 0 (no final): nothing is written for the final,
                        // and the initial stays silent.
                        addKana = 0;
                    } else {
                        if (initialIndex == 11) {
                            int[] ruleResult;
                            switch (prevFinalIndex) {
                                case 3:
                                    // Final 3 takes initial 9 from applyJamoRule and keeps its own
                                    // index, so the lookup for final 3 is still written before the
                                    // syllable.
                                    ruleResult = applyJamoRule(prevFinalIndex, initialIndex, medialIndex, finalIndex);
                                    initialIndex = ruleResult[0];
                                    addKana = ruleResult[1];
                                    break;
                                case 5:
                                    ruleResult = applyJamoRule(prevFinalIndex, initialIndex, medialIndex, finalIndex);
                                    initialIndex = ruleResult[0];
                                    addKana = ruleResult[1];
                                    // Final 5 takes initial 12 and the written final is reduced to
                                    // 4.
                                    prevFinalIndex = 4;
                                    break;
                                case 9:
                                case 10:
                                case 11:
                                case 12:
                                case 13:
                                case 14:
                                case 15:
                                    ruleResult = applyJamoRule(prevFinalIndex, initialIndex, medialIndex, finalIndex);
                                    initialIndex = ruleResult[0];
                                    addKana = ruleResult[1];
                                    // These finals take their initial from applyJamoRule and the
                                    // written final becomes 8, so the final-8 lookup comes first.
                                    prevFinalIndex = 8;
                                    break;
                                case 18:
                                    ruleResult = applyJamoRule(prevFinalIndex, initialIndex, medialIndex, finalIndex);
                                    initialIndex = ruleResult[0];
                                    addKana = ruleResult[1];
                                    // Final 18 takes initial 9 and is written as final 26.
                                    prevFinalIndex = 26;
                                    break;
                                default:
                                    addKana = 0;
                                    break;
                            }
                        } else {
                            addKana = 0;
                        }

                        // Writes the lookup for the carried final left after the rewrite above.
                        if (prevFinalIndex > 0) {
                            converted.setLength(0);
                            converted.append((char) (51004 + prevFinalIndex));
                            result.append(kanaToHangul(converted.toString()));
                        }
                    }
                } else {
                    // applyJamoRule moves the previous final into the silent initial, so no
                    // separate kana is written for these previous finals in this branch.
                    int[] ruleResult = applyJamoRule(prevFinalIndex, initialIndex, medialIndex, finalIndex);

                    initialIndex = ruleResult[0]; // 변환된 초성 인덱스
                    addKana = ruleResult[1];
                }

                // 현재 글자에 대한 가나 변환
                char charCode = (char)(44032 + initialIndex * 588 + medialIndex * 28);
                converted.setLength(0);
                converted.append(charCode);

                // Table choice: the flag forces hangulToKana; otherwise initials other than 0, 3,
                // 7 and 12 use kanaToHangul, initials 0 and 3 use hangulToKana, and initials 7 and
                // 12 use kanaToHangul only for the listed medial and final pairs. A syllable that
                // is not in the chosen table adds the empty string.
                if (addKana == 1) {
                    result.append(hangulToKana(converted.toString()));
                } else if (!(initialIndex == 0 || initialIndex == 3 ||
                                     initialIndex == 7 || initialIndex == 12)) {
                            result.append(kanaToHangul(converted.toString()));
                } else if (initialIndex == 7) {
                    // Initial 7 stays on kanaToHangul only for medial 9 with final 0 or 20 and for
                    // medial 4 with final 0 or 4; any other pair goes to hangulToKana.
                    if (medialIndex == 9 && finalIndex == 0) {
                        result.append(kanaToHangul(converted.toString()));
                    } else if (medialIndex == 4 && finalIndex == 0) {
                        result.append(kanaToHangul(converted.toString()));
                    } else if (medialIndex == 4 && finalIndex == 4) {
                        result.append(kanaToHangul(converted.toString()));
                    } else if (medialIndex == 9 && finalIndex == 20) {
                        result.append(kanaToHangul(converted.toString()));
                    } else {
                        result.append(hangulToKana(converted.toString()));
                    }
                } else if (initialIndex == 12) {
                    // Initial 12 stays on kanaToHangul only for medial 14 with final 0 or 20 and
                    // for medial 13 with final 0, 4 or 8.
                    if (medialIndex == 14 && finalIndex == 0) {
                        result.append(kanaToHangul(converted.toString()));
                    } else if (medialIndex == 14 && finalIndex == 20) {
                        result.append(kanaToHangul(converted.toString()));
                    } else if (medialIndex == 13 && finalIndex == 0) {
                        result.append(kanaToHangul(converted.toString()));
                    } else if (medialIndex == 13 && finalIndex == 8) {
                        result.append(kanaToHangul(converted.toString()));
                    } else if (medialIndex == 13 && finalIndex == 4) {
                        result.append(kanaToHangul(converted.toString()));
                    } else {
                        result.append(hangulToKana(converted.toString()));
                    }
                } else {
                    // Reached for initials 0 and 3 without the flag, which always use
                    // hangulToKana.
                    result.append(hangulToKana(converted.toString()));
                }
            } else if (initialIndex >= 0 && initialIndex <= 19) {
                // 이전 받침과 현재 초성에 따라 초성과 받침을 보정 (addKana 는 기본 0)
                switch (prevFinalIndex) {
                    // Non-silent initial: each case below is keyed by the carried final and may
                    // change the initial, reduce or clear the written final, or set addKana, while
                    // pairs with no case change nothing. With no final (0), initials 1, 4, 8 and
                    // 13 ("kk", "tt", "pp", "jj") only set addKana.
                    case 0:
                        switch (initialIndex) {
                            case 1:
                            case 4:
                            case 8:
                            case 11:
                            case 13:
                                addKana = 1;
                                break;
                            default:
                                break;
                        }
                        break;
                    // Final 1 ("g"): initial 0 or 18 merges into initial 1 ("kk") with the final
                    // cleared and addKana set; initials 1 and 15 clear the final; initials 2 and 6
                    // change the written final to 21, and initial 5 does the same while becoming
                    // 2; initials 3, 7, 9 and 12 become 4, 8, 10 and 13.
                    case 1:
                    	switch (initialIndex) {
                            case 0:
                                addKana = 1;
                                prevFinalIndex = 0;
                                initialIndex = 1;
                                break;
                            case 1:
                                prevFinalIndex = 0;
                                break;
                            case 2:
                            	prevFinalIndex = 21;
                                break;
                            case 3:
                                initialIndex = 4;
                                break;
                            case 5:
                                initialIndex = 2;
                                prevFinalIndex = 21;
                                break;
                            case 6:
                                prevFinalIndex = 21;
                                break;
                            case 7:
                                initialIndex = 8;
                                break;
                            case 9:
                                initialIndex = 10;
                                break;
                            case 12:
                                initialIndex = 13;
                            	break;
                            case 15:
                                prevFinalIndex = 0;
                             	break;
                            case 18:
                                addKana = 1;
                                prevFinalIndex = 0;
                                initialIndex = 1;
                                break;
                            default:
                                break;
                        }
                        break;
                    // Final 2 follows final 1's rules, except that initial 0 becomes 1 without
                    // setting addKana.
                    case 2:
                    	switch (initialIndex) {
                            case 0:
                                prevFinalIndex = 0;
                                initialIndex = 1;
                                break;
                            case 1:
                                prevFinalIndex = 0;
                                break;
                            case 2:
                            	prevFinalIndex = 21;
                                break;
                            case 3:
                                initialIndex = 4;
                                break;
                            case 5:
                                initialIndex = 2;
                                prevFinalIndex = 21;
                                break;
                            case 6:
                                prevFinalIndex = 21;
                                break;
                            case 7:
                                initialIndex = 8;
                                break;
                            case 9:
                                initialIndex = 10;
                                break;
                            case 12:
                                initialIndex = 13;
                            	break;
                            case 15:
                                prevFinalIndex = 0;
                             	break;
                            case 18:
                                addKana = 1;
                                prevFinalIndex = 0;
                                initialIndex = 1;
                                break;
                            default:
                                break;
                        }
        				break;
                    // Final 3 follows final 1's rules, but initials 1 and 15 also set addKana, and
                    // initial 18 becomes 15 ("k") with the final cleared and no flag.
                    case 3:
                    	switch (initialIndex) {
                            case 0:
                                addKana = 1;
                                prevFinalIndex = 0;
                                initialIndex = 1;
                                break;
                            case 1:
                                addKana = 1;
                                prevFinalIndex = 0;
                                break;
                            case 2:
                            	prevFinalIndex = 21;
                                break;
                            case 3:
                                initialIndex = 4;
                                break;
                            case 5:
                                initialIndex = 2;
                                prevFinalIndex = 21;
                                break;
                            case 6:
                                prevFinalIndex = 21;
                                break;
                            case 7:
                                initialIndex = 8;
                                break;
                            case 9:
                                initialIndex = 10;
                                break;
                            case 12:
                                initialIndex = 13;
                            	break;
                            case 15:
                                addKana = 1;
                                prevFinalIndex = 0;
                             	break;
                            case 18:
                                initialIndex = 15;
                                prevFinalIndex = 0;
                                break;
                            default:
                                break;
                        }
         				break;
                    case 4:
                    	switch (initialIndex) {
                            // Example: final 4 ("n") before initial 5 ("r") keeps initial 5 and
                            // changes the written final to 8 ("l"), so the lookup for final 8
                            // comes before the r-initial syllable.
                            case 5:
                                initialIndex = 5;
                                prevFinalIndex = 8;
                                break;
                            case 9:
                                initialIndex = 10;
                                break;
                            // Final 4 before initial 18 ("h") moves into the syllable as initial 2
                            // ("n") and is cleared.
                            case 18:
                                initialIndex = 2;
                                prevFinalIndex = 0;
                                break;
                            default:
                                break;
                        }
        				break;
                    // Final 5 is written as final 4 in every listed case; initial 0 becomes 1, 3
                    // becomes 4, 9 becomes 10, 12 becomes 13 and 18 becomes 14 ("ch").
                    case 5:
                    	switch (initialIndex) {
                            case 0:
                                prevFinalIndex = 4;
                                initialIndex = 1;
                                break;
                            case 2:
                                prevFinalIndex = 4;
                                break;
                            case 3:
                                prevFinalIndex = 4;
                                initialIndex = 4;
                                break;
                            case 9:
                                initialIndex = 10;
                                prevFinalIndex = 4;
                                break;
                            case 12:
                                prevFinalIndex = 4;
                                initialIndex = 13;
                                break;
                            case 18:
                                initialIndex = 14;
                                prevFinalIndex = 4;
                                break;
                            default:
                                break;
                        }
        				break;
                    // Final 6 is also written as final 4 in every listed case; here initials 0, 3
                    // and 12 become 15 ("k"), 16 ("t") and 14 ("ch").
                    case 6:
                    	switch (initialIndex) {
                            case 0:
                                initialIndex = 15;
                                prevFinalIndex = 4;
                                break;
                            case 2:
                                prevFinalIndex = 4;
                                break;
                            case 3:
                                initialIndex = 16;
                                prevFinalIndex = 4;
                                break;
                            case 9:
                                initialIndex = 10;
                                prevFinalIndex = 4;
                                break;
                            case 12:
                                initialIndex = 14;
                                prevFinalIndex = 4;
                                break;
                            default:
                                break;
                        }
        				break;
                    // Final 7 ("d"): initial 3 merges into 4 with the final cleared and addKana
                    // set; initials 4 and 16 clear the final; initials 2 and 6 write it as final
                    // 4; initial 18 becomes 14 while final 7 is still written; initials 0, 7, 9
                    // and 12 become 1, 8, 10 and 13.
                    case 7:
                        switch (initialIndex) {
                            case 0:
                                initialIndex = 1;
                                break;
                            case 2:
                                prevFinalIndex = 4;
                                break;
                            case 3:
                                addKana = 1;
                                prevFinalIndex = 0;
                                initialIndex = 4;
                                break;
                            case 4:
                                prevFinalIndex = 0;
                                break;
                            case 6:
                                prevFinalIndex = 4;
                                break;
                            case 7:
                                initialIndex = 8;
                                break;
                            case 9:
                                initialIndex = 10;
                                break;
                            case 12:
                                initialIndex = 13;
                                break;
                            case 16:
                                prevFinalIndex = 0;
                                break;
                            case 18:
                                initialIndex = 14;
                                break;
                            default:
                                break;
                        }
                        break;
                    case 8:
                        switch (initialIndex) {
                            case 0:
                                // Medials 4 ("eo") and 5 ("e") turn initial 0 into 1; every other
                                // medial keeps initial 0.
                                if (medialIndex != 4 && medialIndex != 5) {
                                    initialIndex = 0;
                                } else {
                                    initialIndex = 1;
                                }
                                break;
                            case 2:
                                // Final 8 ("l") turns initial 2 ("n") into 5 ("r"); initial 18
                                // also becomes 5, but with the final cleared.
                                initialIndex = 5;
                                break;
                            case 5:
                                initialIndex = 5;
                                break;
                            case 9:
                                initialIndex = 10;
                                break;
                            case 18:
                                initialIndex = 5;
                                prevFinalIndex = 0;
                                break;
                            default:
                                break;
                        }
                        break;
                    // Final 9 ("lg"): initial 0 clears it and becomes 1; initial 2 writes final
                    // 21; initials 3, 9 and 12 write final 1 and become 4, 10 and 13; initial 18
                    // becomes 15 with final 8 written.
                    case 9:
                        switch (initialIndex) {
                            case 0:
                                prevFinalIndex = 0;
                                initialIndex = 1;
                                break;
                            case 2:
                                prevFinalIndex = 21;
                                break;
                            case 3:
                                prevFinalIndex = 1;
                                initialIndex = 4;
                                break;
                            case 9:
                                initialIndex = 10;
                                prevFinalIndex = 1;
                                break;
                            case 12:
                                prevFinalIndex = 1;
                                initialIndex = 13;
                                break;
                            case 18:
                                initialIndex = 15;
                                prevFinalIndex = 8;
                                break;
                            default:
                                break;
                        }
                        break;
                    // Final 10 only turns initials 0, 3, 9 and 12 into 1, 4, 10 and 13, and is
                    // written unchanged.
                    case 10:
                        switch (initialIndex) {
                            case 0:
                                initialIndex = 1;
                                break;
                            case 3:
                                initialIndex = 4;
                                break;
                            case 9:
                                initialIndex = 10;
                                break;
                            case 12:
                                initialIndex = 13;
                                break;
                            default:
                                break;
                        }
                        break;
                    // Final 11 is written as final 8 before initials 0, 3, 9, 12 and 18, and as
                    // final 6 before initial 2; initial 18 becomes 17 ("p").
                    case 11:
                        switch (initialIndex) {
                            case 0:
                                prevFinalIndex = 8;
                                initialIndex = 1;
                                break;
                            case 2:
                                prevFinalIndex = 6;
                                break;
                            case 3:
                                prevFinalIndex = 8;
                                initialIndex = 4;
                                break;
                            case 9:
                                initialIndex = 10;
                                prevFinalIndex = 8;
                                break;
                            case 12:
                                prevFinalIndex = 8;
                                initialIndex = 13;
                                break;
                            case 18:
                                initialIndex = 17;
                                prevFinalIndex = 8;
                                break;
                            default:
                                break;
                        }
                        break;
                    // Final 15 is written as final 8 in every listed case, and initials 0, 3 and
                    // 12 become 15, 16 and 14.
                    case 15:
                        switch (initialIndex) {
                            case 0:
                                initialIndex = 15;
                                prevFinalIndex = 8;
                                break;
                            case 2:
                                prevFinalIndex = 8;
                                break;
                            case 3:
                                initialIndex = 16;
                                prevFinalIndex = 8;
                                break;
                            case 9:
                                initialIndex = 10;
                                prevFinalIndex = 8;
                                break;
                            case 12:
                                initialIndex = 14;
                                prevFinalIndex = 8;
                                break;
                            default:
                                break;
                        }
                        break;
                    // Final 16 ("m") stays written unless initial 18 follows; initial 5 becomes 2.
                    case 16:
                        switch (initialIndex) {
                            case 0:
                                // Initial 0 after final 16 stays 0 only for medial 6 in a syllable
                                // with no final; otherwise it becomes 1.
                                if (medialIndex == 6 && finalIndex == 0) {
                                    initialIndex = 0;
                                } else {
                                    initialIndex = 1;
                                }
                                break;
                            case 5:
                                initialIndex = 2;
                                break;
                            case 12:
                                // Initial 12 after final 16 becomes 13 except before medials 0 and
                                // 4.
                                if (medialIndex != 0 && medialIndex != 4) {
                                    initialIndex = 13;
                                } else {
                                    initialIndex = 12;
                                }
                                break;
                            case 18:
                                // Initial 18 after final 16 becomes 6 ("m") and the final is
                                // cleared.
                                initialIndex = 6;
                                prevFinalIndex = 0;
                                break;
                            default:
                                break;
                        }
                        break;
                    // Final 17 ("b"): initials 7, 8 and 17 clear it, with 7 becoming 8; initials
                    // 2, 5 and 6 write it as final 16, with 5 becoming 2; initial 18 becomes 17
                    // with addKana set and the final cleared; initials 0, 3, 9 and 12 become 1, 4,
                    // 10 and 13.
                    case 17:
                        switch (initialIndex) {
                            case 0:
                                initialIndex = 1;
                                break;
                            case 2:
                                prevFinalIndex = 16;
                                break;
                            case 3:
                                initialIndex = 4;
                                break;
                            case 5:
                                initialIndex = 2;
                                prevFinalIndex = 16;
                                break;
                            case 6:
                                prevFinalIndex = 16;
                                break;
                            case 7:
                                prevFinalIndex = 0;
                                initialIndex = 8;
                                break;
                            case 8:
                                prevFinalIndex = 0;
                                break;
                            case 9:
                                initialIndex = 10;
                                break;
                            case 12:
                                initialIndex = 13;
                                break;
                            case 17:
                                prevFinalIndex = 0;
                                break;
                            case 18:
                                initialIndex = 17;
                                addKana = 1;
                                prevFinalIndex = 0;
                                break;
                            default:
                                break;
                        }
                        break;
                    // Final 18 ("ps") is written as 17 before initials 0, 3, 9 and 12, as 16
                    // before 2 and 6, and cleared before 7, 8 and 17; before initial 18 the
                    // initial becomes 17 while final 18 is still written.
                    case 18:
                        switch (initialIndex) {
                            case 0:
                                prevFinalIndex = 17;
                                initialIndex = 1;
                                break;
                            case 2:
                                prevFinalIndex = 16;
                                break;
                            case 3:
                                prevFinalIndex = 17;
                                initialIndex = 4;
                                break;
                            case 6:
                                prevFinalIndex = 16;
                                break;
                            case 7:
                                prevFinalIndex = 0;
                                initialIndex = 8;
                                break;
                            case 8:
                                prevFinalIndex = 0;
                                break;
                            case 9:
                                initialIndex = 10;
                                prevFinalIndex = 17;
                                break;
                            case 12:
                                prevFinalIndex = 17;
                                initialIndex = 13;
                                break;
                            case 17:
                                prevFinalIndex = 0;
                                break;
                            case 18:
                                initialIndex = 17;
                                break;
                            default:
                                break;
                        }
                        break;
                    // Final 19 ("s"): initials 4 and 16 clear it, 2 and 6 write it as final 4, and
                    // 18 becomes 16 with the final cleared; initials 0, 3, 7, 9 and 12 become 1,
                    // 4, 8, 10 and 13.
                    case 19:
                        switch (initialIndex) {
                            case 0:
                                initialIndex = 1;
                                break;
                            case 2:
                                prevFinalIndex = 4;
                                break;
                            case 3:
                                initialIndex = 4;
                                break;
                            case 4:
                                prevFinalIndex = 0;
                                break;
                            case 6:
                                prevFinalIndex = 4;
                                break;
                            case 7:
                                initialIndex = 8;
                                break;
                            case 9:
                                initialIndex = 10;
                                break;
                            case 12:
                                initialIndex = 13;
                                break;
                            case 16:
                                prevFinalIndex = 0;
                                break;
                            case 18:
                                initialIndex = 16;
                                prevFinalIndex = 0;
                                break;
                            default:
                                break;
                        }
                        break;
                    // Final 20 ("ss") follows final 19's rules for initials 0, 2, 3, 7, 9, 12 and
                    // 16; initials 4, 6 and 18 leave the carried final in place.
                    case 20:
                        switch (initialIndex) {
                            case 0:
                                initialIndex = 1;
                                break;
                            case 2:
                                prevFinalIndex = 4;
                                break;
                            case 3:
                                initialIndex = 4;
                                break;
                            case 4:
                                finalIndex = 0;
                                break;
                            case 7:
                                initialIndex = 8;
                                break;
                            case 9:
                                initialIndex = 10;
                                break;
                            case 12:
                                initialIndex = 13;
                                break;
                            case 16:
                                prevFinalIndex = 0;
                                break;
                            default:
                                break;
                        }
                        break;
                    // Final 21 only turns initial 5 into 2, and is always written.
                    case 21:
                        switch (initialIndex) {
                            case 5:
                                initialIndex = 2;
                                break;
                            default:
                                break;
                        }
                        break;
                    // Final 22 ("j") follows final 7's rules, except that initial 3 becomes 4
                    // without addKana and initial 18 becomes 14 with the final cleared.
                    case 22:
                        switch (initialIndex) {
                            case 0:
                                initialIndex = 1;
                                break;
                            case 2:
                                prevFinalIndex = 4;
                                break;
                            case 3:
                                prevFinalIndex = 0;
                                initialIndex = 4;
                                break;
                            case 4:
                                prevFinalIndex = 0;
                                break;
                            case 6:
                                prevFinalIndex = 4;
                                break;
                            case 7:
                                initialIndex = 8;
                                break;
                            case 9:
                                initialIndex = 10;
                                break;
                            case 12:
                                initialIndex = 13;
                                break;
                            case 16:
                                prevFinalIndex = 0;
                                break;
                            case 18:
                                initialIndex = 14;
                                prevFinalIndex = 0;
                                break;
                            default:
                                break;
                        }
                        break;
                    // Final 23 ("ch") follows final 22's rules, except that initial 18 has no case
                    // and the final stays written.
                    case 23:
                        switch (initialIndex) {
                            case 0:
                                initialIndex = 1;
                                break;
                            case 2:
                                prevFinalIndex = 4;
                                break;
                            case 3:
                                prevFinalIndex = 0;
                                initialIndex = 4;
                                break;
                            case 4:
                                prevFinalIndex = 0;
                                break;
                            case 6:
                                prevFinalIndex = 4;
                                break;
                            case 7:
                                initialIndex = 8;
                                break;
                            case 9:
                                initialIndex = 10;
                                break;
                            case 12:
                                initialIndex = 13;
                                break;
                            case 16:
                                prevFinalIndex = 0;
                                break;
                            default:
                                break;
                        }
                        break;
                    // Final 24 ("k") follows final 2's rules, except that initial 18 becomes 15
                    // with the final cleared and no flag.
                    case 24:
                        switch (initialIndex) {
                            case 0:
                                prevFinalIndex = 0;
                                initialIndex = 1;
                                break;
                            case 1:
                                prevFinalIndex = 0;
                                break;
                            case 2:
                                prevFinalIndex = 21;
                                break;
                            case 3:
                                initialIndex = 4;
                                break;
                            case 5:
                                initialIndex = 2;
                                prevFinalIndex = 21;
                                break;
                            case 6:
                                prevFinalIndex = 21;
                                break;
                            case 7:
                                initialIndex = 8;
                                break;
                            case 9:
                                initialIndex = 10;
                                break;
                            case 12:
                                initialIndex = 13;
                                break;
                            case 15:
                                prevFinalIndex = 0;
                                break;
                            case 18:
                                initialIndex = 15;
                                prevFinalIndex = 0;
                                break;
                            default:
                                break;
                        }
                        break;
                    // Final 25 ("t") gets the same rewrites as final 7.
                    case 25:
                        switch (initialIndex) {
                            case 0:
                                initialIndex = 1;
                                break;
                            case 2:
                                prevFinalIndex = 4;
                                break;
                            case 3:
                                addKana = 1;
                                prevFinalIndex = 0;
                                initialIndex = 4;
                                break;
                            case 4:
                                prevFinalIndex = 0;
                                break;
                            case 6:
                                prevFinalIndex = 4;
                                break;
                            case 7:
                                initialIndex = 8;
                                break;
                            case 9:
                                initialIndex = 10;
                                break;
                            case 12:
                                initialIndex = 13;
                                break;
                            case 16:
                                prevFinalIndex = 0;
                                break;
                            case 18:
                                initialIndex = 14;
                                break;
                            default:
                                break;
                        }
                        break;
                    // Final 26 ("p") follows final 17's rules, except that initial 18 has no case
                    // and the final stays written.
                    case 26:
                        switch (initialIndex) {
                            case 0:
                                initialIndex = 1;
                                break;
                            case 2:
                                prevFinalIndex = 16;
                                break;
                            case 3:
                                initialIndex = 4;
                                break;
                            case 5:
                                initialIndex = 2;
                                prevFinalIndex = 16;
                                break;
                            case 6:
                                prevFinalIndex = 16;
                                break;
                            case 7:
                                prevFinalIndex = 0;
                                initialIndex = 8;
                                break;
                            case 8:
                                prevFinalIndex = 0;
                                break;
                            case 9:
                                initialIndex = 10;
                                break;
                            case 12:
                                initialIndex = 13;
                                break;
                            case 17:
                                prevFinalIndex = 0;
                                break;
                            default:
                                break;
                        }
                        break;
                    // Final 27 ("h") merges into initials 0, 3 and 12 as 15, 16 and 14 with
                    // addKana set; it is cleared before initials 1, 4, 9 (which becomes 10), 15
                    // and 16, and written as final 4 before initial 2.
                    case 27:
                        switch (initialIndex) {
                            case 0:
                                initialIndex = 15;
                                addKana = 1;
                                prevFinalIndex = 0;
                                break;
                            case 1:
                                prevFinalIndex = 0;
                                break;
                            case 2:
                                prevFinalIndex = 4;
                                break;
                            case 3:
                                initialIndex = 16;
                                addKana = 1;
                                prevFinalIndex = 0;
                                break;
                            case 4:
                                prevFinalIndex = 0;
                                break;
                            case 9:
                                initialIndex = 10;
                                prevFinalIndex = 0;
                                break;
                            case 12:
                                initialIndex = 14;
                                addKana = 1;
                                prevFinalIndex = 0;
                                break;
                            case 15:
                                prevFinalIndex = 0;
                                break;
                            case 16:
                                prevFinalIndex = 0;
                                break;
                            default:
                                break;
                        }
                        break;
                    // There is no case for -1, 12, 13 and 14, so the initial is unchanged and
                    // finals 12 to 14 are written as they are.
                    default:
                        break;
                }

                // 남은 받침을 '으'(U+C73C)에 붙인 음절로 가나 변환
                if (prevFinalIndex > 0) {
                    converted.setLength(0);
                    converted.append((char) (51004 + prevFinalIndex));
                    result.append(kanaToHangul(converted.toString()));
                }

                // 현재 글자에 대한 가나 변환
                char charCode = (char)(44032 + initialIndex * 588 + medialIndex * 28);
                converted.setLength(0);
                converted.append(charCode);

                if (addKana == 1) {
                    result.append(hangulToKana(converted.toString()));
                } else if (!(initialIndex == 0 || initialIndex == 3 ||
                                     initialIndex == 7 || initialIndex == 12)) {
                            result.append(kanaToHangul(converted.toString()));
                } else if (initialIndex == 7) {
                    if (medialIndex == 9 && finalIndex == 0) {
                        result.append(kanaToHangul(converted.toString()));
                    } else if (medialIndex == 4 && finalIndex == 0) {
                        result.append(kanaToHangul(converted.toString()));
                    } else if (medialIndex == 4 && finalIndex == 4) {
                        result.append(kanaToHangul(converted.toString()));
                    } else if (medialIndex == 9 && finalIndex == 20) {
                        result.append(kanaToHangul(converted.toString()));
                    } else {
                        result.append(hangulToKana(converted.toString()));
                    }
                } else if (initialIndex == 12) {
                    if (medialIndex == 14 && finalIndex == 0) {
                        result.append(kanaToHangul(converted.toString()));
                    } else if (medialIndex == 14 && finalIndex == 20) {
                        result.append(kanaToHangul(converted.toString()));
                    } else if (medialIndex == 13 && finalIndex == 0) {
                        result.append(kanaToHangul(converted.toString()));
                    } else if (medialIndex == 13 && finalIndex == 8) {
                        result.append(kanaToHangul(converted.toString()));
                    } else if (medialIndex == 13 && finalIndex == 4) {
                        result.append(kanaToHangul(converted.toString()));
                    } else {
                        result.append(hangulToKana(converted.toString()));
                    }
                } else {
                    result.append(hangulToKana(converted.toString()));
                }
            }
        } else if (prevFinalIndex > 0) {
            // 한글이 아닌 글자 앞이나 문자열 끝의 받침만 변환
            converted.setLength(0);
            // Flush-only call: with final 0 or -1 nothing is written and the result is empty.
            result.append(kanaToHangul(converted.append((char)(51004 + prevFinalIndex)).toString()));
        }

        return result.toString();
    }

    /**
     * 한글 문자열을 로마자로 바꾸고, curLen 까지와 그 뒤 preLen 만큼으로 나눈다.
     */
    public static String[] romanizeSplit(String str, int curLen, int preLen) {
        // Runs romanize's pass with splitKanaText's split: ret[0] equals romanize(str), and part1
        // and part2 use the same index ranges, so the final of the syllable at curLen - 1 is
        // written at the start of part2.
        int lfin = -1;
        String[] ret = new String[3]; // [all, part1, part2]

        StringBuilder result = new StringBuilder();
        StringBuilder part1 = new StringBuilder();
        StringBuilder part2 = new StringBuilder();
        StringBuilder converted = new StringBuilder();

        for (int i = 0; i < str.length(); i++) {
            char chr = str.charAt(i);
            converted.setLength(0);
            int addLen = 0;

            if (chr >= '\uac00' && chr <= '\ud7a3') { // 한글 음절(가-힣) 처리
            	int charCode = chr - '\uac00';
                int lin = charCode / 588; // 초성
                int lmid = (charCode % 588) / 28; // 중성
                int lfin2 = charCode % 28; // 종성

                if (lfin != -1) {
                    // 이전 한글의 받침 처리
                    if (lin == 11) { // 초성이 'ㅇ'일 경우
                        // Same final choice as romanize: the full form before a silent initial,
                        // the alt form otherwise.
                        converted.append(finalConsonants[lfin]);
                    } else {
                        converted.append(altFinalConsonants[lfin]);
                    }
                }

                converted.append(initialConsonants[lin]).append(vowels[lmid]);

                // Stored only after the carried final has been written, as in the other
                // converters.
                lfin = lfin2;
            } else { // 한글이 아닌 글자 (스페이스 등) 처리
                // 이전 한글의 받침을 먼저 처리
                if (lfin != -1) {
                    // A pending final is flushed in alt form before the non-Hangul character,
                    // inside that character's output.
                    converted.append(altFinalConsonants[lfin]);
                }

                converted.append(chr);
                if (i == curLen - 1 && chr == ' ') {
                    addLen = 1;
                }

                lfin = -1; // 일반 글자 후 초기화
            }

            // Every character's output reaches result, whatever curLen and preLen are.
            result.append(converted);

            // Index below curLen goes to part1, index below curLen + preLen to part2, and anything
            // later only to result. Example: "ab" + syllables with curLen 1 puts only index 0 in
            // part1.
            if (i < curLen + addLen) {
                part1.append(converted);
            } else if (i < curLen + preLen) {
                part2.append(converted);
            }
        }
        // 문자열의 마지막 한글 음절에 대한 종성 처리
        if (lfin != -1) {
            // The last syllable's final goes to the same part as that syllable.
            result.append(altFinalConsonants[lfin]);
            // Example: length 4, curLen 2, preLen 1: the flush counts as index 3, which fails 3 <
            // 2 and 3 < 3, so it reaches only result.
            if (str.length() - 1 < curLen) {
                part1.append(altFinalConsonants[lfin]);
            } else if (str.length() - 1 < curLen + preLen) {
                part2.append(altFinalConsonants[lfin]);
            }
        }

        ret[0] = result.toString();
        ret[1] = part1.toString();
        ret[2] = part2.toString();

        return ret;
    }

    // =====================================
    // 음절 하나를 가나 표에서 찾는다 (없으면 빈 문자열)
    // =====================================
    public static String hangulToKana(String syllable) {
        String ret = "";
        // Linear scan of syllableToKana read as pairs: each even index holds a key syllable and
        // the next index its value. The scan stops at the first matching key, so a key listed
        // twice only ever returns its first value; no match returns the empty string, and each
        // call costs a pass over the table.
        for (int i = 0; i < syllableToKana.length / 2; i++) {
            if (syllable.equals(syllableToKana[i * 2])) {
                ret = syllableToKana[i * 2 + 1];
                break;
            }
        }
        return ret;
    }
    /**
     * Same pair scan as hangulToKana, but over kanaToSyllable: the argument is compared with the
     * keys at even positions (the callers here pass one rebuilt Hangul syllable), and the value at
     * the following position is returned, or the empty string when nothing matches.
     */
    public static String kanaToHangul(String kana) {
        String ret = "";
        for (int i = 0; i < kanaToSyllable.length / 2; i++) {
            if (kana.equals(kanaToSyllable[i * 2])) {
                ret = kanaToSyllable[i * 2 + 1];
                break;
            }
        }
        return ret;
    }

    /**
     * Converts a whole string by calling kanaForJamo once for each Hangul syllable with the
     * previous final, once before each non-Hangul character that follows a syllable, and once at
     * the end. The output equals ret[0] of splitKanaText for the same string.
     */
    public static String toKana(String str) {
        StringBuilder result = new StringBuilder();

        int lfin = -1;
        for (int i = 0; i < str.length(); i++) {
            char chr = str.charAt(i);
            if (chr >= '\uac00' && chr <= '\ud7a3') {
            	int charCode = chr - '\uac00';
                int lin = charCode / 588; // 초성
                int lmid = (charCode % 588) / 28; // 중성
                int lfin2 = charCode % 28; // 종성

                // The current final is carried in lfin only after the call, so each call sees the
                // final of the syllable before it.
                result.append(kanaForJamo(lin, lmid, lfin2, lfin));
                lfin = lfin2;
            } else if (lfin != -1) {
                // 비한글 문자 바로 앞에 받침이 있었다면 처리
                result.append(kanaForJamo(-1, -1, -1, lfin));
                // The flushed final is written before the character itself, so it stays with the
                // word it ends.
                result.append(chr);
                lfin = -1;
            } else {
                // A non-Hangul character after another non-Hangul character has nothing pending
                // and is copied unchanged.
                result.append(chr);
                lfin = -1;
            }
        }
        // End-of-string flush; without it the final of a trailing syllable would be dropped.
        if (lfin != -1) {
            result.append(kanaForJamo(-1, -1, -1, lfin));
        }

        return result.toString();
    }
}
