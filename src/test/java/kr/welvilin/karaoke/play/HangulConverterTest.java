package kr.welvilin.karaoke.play;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * The lyrics' ruby line, split into the sung part and the part being sung, as the lyric view asks
 * for it.
 */
public class HangulConverterTest {

    @Test
    public void aFinalBeforeASilentInitialIsSungWithTheNextSyllable() {
        assertArrayEquals(new String[] {"パプル", "パ", "プル"}, HangulConverter.splitByLanguage("밥을", 1, 1, Language.JAP));
    }

    @Test
    public void aLineSungToItsEndHasItsLastFinalInTheSungPart() {
        assertArrayEquals(new String[] {"sarang", "sarang", ""}, HangulConverter.splitByLanguage("사랑", 2, 0, Language.ENG));
        assertArrayEquals(new String[] {"サラン", "サラン", ""}, HangulConverter.splitByLanguage("사랑", 2, 0, Language.JAP));
    }
}
