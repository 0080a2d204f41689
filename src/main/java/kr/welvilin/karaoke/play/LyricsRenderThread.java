package kr.welvilin.karaoke.play;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import kr.welvilin.karaoke.util.ByteUtils;

/**
 * Render thread that draws the karaoke lyrics of a {@link SongPlayer.PlayView}
 * onto its surface. Holds all paint objects, line layout state, and the
 * high-level draw methods.
 *
 * <ul>
 *   <li>{@code mode != 0}: multi-line display with up to 6 rows (the current pair
 *   plus two lines above and two lines below).</li>
 *   <li>{@code mode == 0}: two-row display.</li>
 * </ul>
 *
 * <p>{@code currentParity()} (= {@code (segmentIndex + phaseOffset) % 2}) selects
 * which of the two main rows holds the line being sung. {@code slotX}/{@code slotY}
 * hold the fill and outline colors of the two main rows, taken from
 * {@code slotDefaults}.</p>
 */
class LyricsRenderThread extends Thread {
	/**
	 * This flag is set by requestStop and polled by the run loop, on another thread: volatile, so
	 * that the loop sees it.
	 */
	private volatile boolean stopRequested = false;
	final SongPlayer.PlayView view;

	/** 화면 가로 폭(px). */
	private int canvasWidth = 0;
	/** 화면 세로 높이(px). */
	private int canvasHeight = 0;

	/** Default glyph size in pixels. */
	private int textSize;

	/** Position of row 0; the countdown symbol is drawn above it. */
	private Point anchorPoint;
	/** Default colors: {text color, highlight color}. */
	private int[] slotDefaults = new int[2];

	/** Line text buffer (6 line slots). */
	private String[] lineTexts = new String[6];
	/** Pixel positions for each of the 6 line slots. */
	private Point[] linePositions = new Point[6];

	/** Fill color of each of the two main rows. */
	private int[] slotX = new int[2];
	/** Outline color of each of the two main rows. */
	private int[] slotY = new int[2];

	/** Set once a segment has been processed since the last line start. */
	private boolean hasPendingLine;
	/** Display mode (mode != 0 = 멀티라인; mode == 0 = two rows). */
	private int mode;

	/** Last playback position (ms). */
	private int lastPosition;
	/** Time elapsed (ms) since the start of the current segment. */
	private int elapsedMs;
	/** Lead-in time before the current line, used for the countdown symbol. */
	private int interludeTimer;
	/** Length of the lead-in countdown; 0 when no countdown is running. */
	private int lineDuration;
	/** Parity correction applied after an interlude. */
	private int phaseOffset;
	/** Index of the lyric line currently being sung. */
	private int segmentIndex;
	/** Duration (ms) of the current segment. */
	private int lineWidthHint;
	/** Pointer into the lyric event list. */
	private int lineIndex;

	/** True once the first line has been shown. */
	private boolean lineStarted = false;
	/** Flag used by multi-row mode to reload the visible lines. */
	private boolean needsRefresh = false;
	/** Previous parity (to detect phase changes). */
	private int lastParity = 0;
	/** Accumulated max line height (pixels). */
	int maxLineHeight = 0;

	/**
	 * Countdown symbol ('' for empty, '5'..'1' progressive, a pointing hand for
	 * near-end).
	 */
	private String cursorSymbol;

	/** Already sung part of the current line. */
	private String leftText;
	/** Text of the segment currently being sung. */
	private String rightText;

	/** Main lyric paint objects. */
	private Paint mainPaint;
	/**
	 * subPaint draws the title, hintPaint the credits, smallPaint the countdown symbol, and
	 * outlinePaint the surrounding lines in multi-row mode.
	 */
	private Paint subPaint;
	private Paint hintPaint;
	private Paint smallPaint;
	private Paint outlinePaint;

	LyricsRenderThread(SongPlayer.PlayView pv, int defaultColor, int topColor, int size) {
		view = pv;
		// reset() runs before slotDefaults is filled, so slotX and slotY hold 0 until the next
		// reset, line start or interlude.
		reset();
		// The second constructor argument sets the display mode.
		mode = defaultColor;
		stopRequested = false;
		canvasWidth = 0;
		canvasHeight = 0;
		textSize = size;
		// -1 is opaque white as an Android color int.
		slotDefaults[0] = -1;
		slotDefaults[1] = topColor;

		anchorPoint = new Point();
		linePositions[0] = new Point();
		linePositions[1] = new Point();
		linePositions[2] = new Point();
		linePositions[3] = new Point();
		linePositions[4] = new Point();
		linePositions[5] = new Point();
		mainPaint = new Paint();
		mainPaint.setAntiAlias(true);
		mainPaint.setTextSize(textSize);
		subPaint = new Paint();
		subPaint.setAntiAlias(true);
		subPaint.setTextSize(textSize);
		hintPaint = new Paint();
		hintPaint.setAntiAlias(true);
		hintPaint.setTextSize(textSize);
		smallPaint = new Paint();
		smallPaint.setAntiAlias(true);
		// The countdown symbol is drawn five pixels smaller than the lyrics.
		smallPaint.setTextSize(textSize - 5);
		outlinePaint = new Paint();
		outlinePaint.setAntiAlias(true);
		outlinePaint.setTextSize(textSize);
	}

	// Advances the lyric state to the given playback position and returns a draw
	// hint (3 = show the countdown symbol).
	private int updateLines(int newBytesPlayed) {
		int height = 0;
		int finalState = -1;

		// update the playback position
		if (newBytesPlayed < 0) {
			newBytesPlayed = 0;
		}
		// lastPosition follows either way, so a negative delta lowers elapsedMs once.
		int delta = newBytesPlayed - lastPosition;
		lastPosition = newBytesPlayed;
		elapsedMs += delta;

		// At most one event is consumed per call; if several are already due, they are taken on
		// successive frames.
		if (lineIndex < view.owner.songDb.getTimings().size()) {
			int percent = 0;
			// percent is the elapsed lead-in over its length. For example, 900 ms into a 1000 ms
			// lead-in gives 90, which shows "1". Above 95 the pointing hand is shown. Any running
			// countdown returns 3 so drawFrameAt draws the symbol.
			if (lineDuration != 0) {
				if ((percent = (int) (((float) elapsedMs / lineDuration) * 100.0F)) > 95) {
					cursorSymbol = "\u261e";
					height = 3;
				} else if (percent > 80) {
					cursorSymbol = "1";
					height = 3;
				} else if (percent > 60) {
					cursorSymbol = "2";
					height = 3;
				} else if (percent > 40) {
					cursorSymbol = "3";
					height = 3;
				} else if (percent > 20) {
					cursorSymbol = "4";
					height = 3;
				} else {
					if (percent >= 0) {
						cursorSymbol = "5";
					}
					height = 3;
				}

			}
			if (((kr.welvilin.karaoke.v2.data.LyricSegment) view.owner.songDb.getTimings()
					.get(lineIndex)).startTime <= newBytesPlayed) {
				// finalState stays -1 while the next event is not yet due, which falls to the
				// default branch.
				finalState = ((kr.welvilin.karaoke.v2.data.LyricSegment) view.owner.songDb
						.getTimings().get(lineIndex)).kind;
			}

			// interlude handling
			if (interludeTimer > 0 && newBytesPlayed > (interludeTimer + 2000)) {
				interludeTimer = 0;

				// An odd index on the next line changes phaseOffset's parity, which flips
				// currentParity() and the line loadLines starts from.
				if ((((kr.welvilin.karaoke.v2.data.LyricSegment) view.owner.songDb.getTimings()
						.get(lineIndex)).lineIndex % 2) == 1) {
					phaseOffset++;
				}

				slotX[0] = slotDefaults[0];
				slotY[0] = slotDefaults[1];
				slotX[1] = slotDefaults[0];
				slotY[1] = slotDefaults[1];

				height = 7;

				if (mode == 0) {
					lineTexts[0] = "";
					lineTexts[1] = "";

					int fresId = 0;
					try {
						fresId = view.getResources().getIdentifier("msg_song_interlude", "string",
								view.owner.getPackageName());
						lineTexts[0] = view.owner.getString(fresId);
					} catch (Resources.NotFoundException nfe) {
						// 리소스를 찾을 수 없는 경우 처리
					}

				} else {
					loadLines(false);
				}
			}

			switch (finalState) {
			case 2: // beginning of a line

				slotX[0] = slotDefaults[0];
				slotY[0] = slotDefaults[1];
				slotX[1] = slotDefaults[0];
				slotY[1] = slotDefaults[1];

				if (mode == 0) {
					for (int i = 0; i < 2; i++) {
						lineTexts[i] = ByteUtils.decodeKsc5601(((kr.welvilin.karaoke.v2.data.LyricLine) view.owner.songDb
								.getLines()
								.get((((kr.welvilin.karaoke.v2.data.LyricSegment) view.owner.songDb
										.getTimings().get(lineIndex)).lineIndex + i)))
										.data);
					}
				} else {
					loadLines(true);
				}

				leftText = "";
				rightText = "";
				// lineWidthHint is the divisor of the sweep fraction in drawFrameAt, so it is set
				// to 1 rather than 0.
				lineWidthHint = 1;

				elapsedMs = 1;
				interludeTimer = 0;
				hasPendingLine = false;

				// lead-in countdown length
				lineDuration = (int) (((kr.welvilin.karaoke.v2.data.LyricSegment) view.owner.songDb
						.getTimings().get(lineIndex)).endTime
						- ((kr.welvilin.karaoke.v2.data.LyricSegment) view.owner.songDb
								.getTimings().get(lineIndex)).startTime);

				lineStarted = true;

				++lineIndex;

				height = 1;
				break;

			case 0: // head = 1
			case 7: // head = 2

				if (!lineStarted) {
					slotX[0] = slotDefaults[0];
					slotY[0] = slotDefaults[1];
					slotX[1] = slotDefaults[0];
					slotY[1] = slotDefaults[1];

					if (mode == 0) {
						for (int i = 0; i < 2; i++) {
							lineTexts[i] = ByteUtils.decodeKsc5601(((kr.welvilin.karaoke.v2.data.LyricLine) view.owner.songDb
									.getLines()
									.get((((kr.welvilin.karaoke.v2.data.LyricSegment) view.owner.songDb
											.getTimings().get(lineIndex)).lineIndex + i)))
											.data);
						}
					} else {
						loadLines(true);
					}

					// This marks a line shown without a preceding line-start event, so the branch
					// below treats this segment like the first after a countdown instead of
					// incrementing segmentIndex.
					lineDuration = 1; // init Marker

					lineStarted = true;
				}

				if (needsRefresh) {
					// A refresh requested by a parity change is applied when the next segment
					// arrives. On the last line all six slots are blanked instead.
					if (((kr.welvilin.karaoke.v2.data.LyricSegment) view.owner.songDb
							.getTimings().get(lineIndex)).lineIndex < (view.owner.songDb.getLines()
									.size() - 1)) {
						slotX[0] = slotDefaults[0];
						slotY[0] = slotDefaults[1];
						slotX[1] = slotDefaults[0];
						slotY[1] = slotDefaults[1];

						loadLines(true);

					} else {
						// no more lines
						for (int i = 0; i < 6; i++) {
							lineTexts[i] = "";
						}
					}

					needsRefresh = false;
				}

				// The return code is 6 for a new line's first segment, with segmentIndex
				// incremented. It is 5 right after a countdown or marker and 4 otherwise; in those
				// two cases segmentIndex comes from wordIndex.
				if (lineDuration == 0
						&& ((kr.welvilin.karaoke.v2.data.LyricSegment) view.owner.songDb
								.getTimings().get(lineIndex)).charOffset == 0) {
					// first segment of a new line
					++segmentIndex;
					height = 6;
				} else if (lineDuration != 0) {
					segmentIndex = ((kr.welvilin.karaoke.v2.data.LyricSegment) view.owner.songDb
							.getTimings().get(lineIndex)).wordIndex;
					height = 5;
				} else {
					segmentIndex = ((kr.welvilin.karaoke.v2.data.LyricSegment) view.owner.songDb
							.getTimings().get(lineIndex)).wordIndex;
					height = 4;
				}

				// Any segment ends a running countdown.
				lineDuration = 0;
				cursorSymbol = "";

				// duration of the segment to be highlighted
				lineWidthHint = (int) (((kr.welvilin.karaoke.v2.data.LyricSegment) view.owner.songDb
						.getTimings().get(lineIndex)).endTime
						- ((kr.welvilin.karaoke.v2.data.LyricSegment) view.owner.songDb.getTimings()
								.get(lineIndex)).startTime);

				// time into the current segment
				elapsedMs = 1;

				// copy the already sung bytes
				byte len_left = ((kr.welvilin.karaoke.v2.data.LyricSegment) view.owner.songDb
						.getTimings().get(lineIndex)).charOffset;

				// charOffset and charLength are bytes, so each part holds at most 127 bytes. The
				// line's data must hold charOffset + charLength bytes, or the copies throw. The
				// line is looked up by wordIndex, not lineIndex, and each buffer gets a trailing
				// zero byte.
				byte[] line = new byte[len_left + 1];
				for (int i = 0; i < len_left; i++) {
					line[i] = ((kr.welvilin.karaoke.v2.data.LyricLine) view.owner.songDb.getLines()
							.get((((kr.welvilin.karaoke.v2.data.LyricSegment) view.owner.songDb
									.getTimings().get(lineIndex)).wordIndex))).data[i];
				}
				line[len_left] = (byte) 0; // null-terminate

				// copy the bytes of the current segment
				byte len_score = ((kr.welvilin.karaoke.v2.data.LyricSegment) view.owner.songDb
						.getTimings().get(lineIndex)).charLength;

				byte[] score = new byte[len_score + 1];
				for (int i = 0; i < len_score; i++) {
					score[i] = ((kr.welvilin.karaoke.v2.data.LyricLine) view.owner.songDb.getLines()
							.get((((kr.welvilin.karaoke.v2.data.LyricSegment) view.owner.songDb
									.getTimings().get(lineIndex)).wordIndex)))
							.data[len_left + i];
				}
				score[len_score] = (byte) 0; // null-terminate

				// convert the text segments to Java strings
				leftText = ByteUtils.decodeKsc5601(line);
				rightText = ByteUtils.decodeKsc5601(score);

				// preload the next line into the other row
				if ((mode == 0) && (((kr.welvilin.karaoke.v2.data.LyricSegment) view.owner.songDb
						.getTimings().get(lineIndex)).flag == 1))
				{
					// This is skipped for height 5, the first segment after a countdown or marker,
					// where both rows were just loaded.
					if (height != 5)
					{
						if (((kr.welvilin.karaoke.v2.data.LyricSegment) view.owner.songDb
								.getTimings().get(lineIndex)).lineIndex < (view.owner.songDb
										.getLines().size() - 1))
						{
							lineTexts[(((kr.welvilin.karaoke.v2.data.LyricSegment) view.owner.songDb
									.getTimings().get(lineIndex)).lineIndex + phaseOffset
									+ 1) % 2] = ByteUtils.decodeKsc5601(((kr.welvilin.karaoke.v2.data.LyricLine) view.owner.songDb.getLines()
											.get((((kr.welvilin.karaoke.v2.data.LyricSegment) view.owner.songDb
													.getTimings().get(lineIndex)).lineIndex + 1)))
													.data);
							int slot = 1 - currentParity();

							slotX[slot] = slotDefaults[0];
							slotY[slot] = slotDefaults[1];

							height = 2;
						}
					}
				}

				// Case of an interlude style

				if ((mode == 0) && (finalState == 7)) {
					// The timer is not armed on the last line, so no interlude display follows it.
					if (((kr.welvilin.karaoke.v2.data.LyricSegment) view.owner.songDb.getTimings()
							.get(lineIndex)).lineIndex < (view.owner.songDb.getLines().size()
									- 1)) {
						interludeTimer = (int) ((kr.welvilin.karaoke.v2.data.LyricSegment) view.owner.songDb
								.getTimings().get(lineIndex)).endTime;
					}
				}

				// if line parity has changed ...
				if (currentParity() != lastParity) {

					// A sung row swaps the defaults, using the highlight color as fill and the
					// text color as outline. hasPendingLine keeps the first segment after a line
					// start from recoloring.
					if (mode == 1)
					{
						if (currentParity() % 2 == 0) {
							// mark both rows as sung
							if (hasPendingLine) {
								slotX[0] = slotDefaults[1];
								slotY[0] = slotDefaults[0];
								slotX[1] = slotDefaults[1];
								slotY[1] = slotDefaults[0];
							}
							// When parity returns to even, both rows are done and the next segment
							// reloads all six slots.
							needsRefresh = true;
						} else {
							// mark the top row as sung
							if (hasPendingLine) {
								slotX[0] = slotDefaults[1];
								slotY[0] = slotDefaults[0];
								slotX[1] = slotDefaults[0];
								slotY[1] = slotDefaults[1];
							}

						}
					} else if (mode == 0) {
						if (hasPendingLine) {
							// In two-row mode only the row just left is marked sung.
							slotX[lastParity] = slotDefaults[1];
							slotY[lastParity] = slotDefaults[0];
						}
					}

					lastParity = currentParity(); // remember parity
				}

				hasPendingLine = true;

				// point to next lyric segment
				++lineIndex;
				break;

			case 6: // end of the lyrics

				if (mode == 1) {
					for (int a = 0; a < 6; a++) {
						lineTexts[a] = "";
					}
				} else {
					for (int a = 0; a < 2; a++) {
						lineTexts[a] = "";
					}
				}
				break;

			default:
			}
		}
		return height;
	}

	// Text bounds with a 2px margin for the outline.
	private Rect measure(Paint paint, String text) {
		Rect bounds = new Rect();

		// Empty text measures as an empty rect without calling getTextBounds.
		if (text.length() == 0) {
			bounds.set(0, 0, 0, 0);
		} else {
			paint.getTextBounds(text, 0, text.length(), bounds);

			if (bounds.width() > 0) {
				// The two extra pixels cover the 1 px outline that drawOutlined draws on each
				// side.
				bounds.right += 2;
				bounds.bottom += 2;
			}
		}
		return bounds;
	}

	/**
	 * Resets the lyric state to the start of the song.
	 */
	final void reset() {
		// reset leaves lineTexts, cursorSymbol, leftText and rightText as they are.
		lineIndex = 0;
		lineStarted = false;
		lastPosition = 0;
		elapsedMs = 0;
		lineDuration = 0;
		interludeTimer = 0;
		phaseOffset = 0;
		segmentIndex = 0;
		lineWidthHint = 1;
		lastParity = 0;
		hasPendingLine = false;
		needsRefresh = false;
		this.slotX[0] = slotDefaults[0];
		this.slotY[0] = slotDefaults[1];
		this.slotX[1] = slotDefaults[0];
		this.slotY[1] = slotDefaults[1];
	}

	/**
	 * Set canvas size and scale the background bitmap to it.
	 */
	void setSize(int width, int height) {
		canvasWidth = width;
		canvasHeight = height;
		// The scaled bitmap is extraHeight pixels taller than the surface. If scaling throws,
		// the previous frameBitmap stays.
		try {
			view.owner.frameBitmap = Bitmap.createScaledBitmap(view.owner.background,
					width, (view.owner.extraHeight + height), true);
		} catch (Exception err) {
			return;
		}
	}

	// drawing helpers
	private void drawAboveAnchor(Canvas canvas, Paint paint, String text) {
		Rect textBounds = measure(paint, text);
		if (mode == 1) {
			// The symbol is lifted above row 0 by its own height plus 10 px in multi-row mode, or
			// plus 18 px in two-row mode.
			drawOutlined(canvas, paint, text, anchorPoint.x, anchorPoint.y - textBounds.height() - 10, slotDefaults[0],
					slotDefaults[1]);
		} else {
			drawOutlined(canvas, paint, text, anchorPoint.x, anchorPoint.y - textBounds.height() - 18, slotDefaults[0],
					slotDefaults[1]);
		}
	}

	private void drawClipped(Canvas canvas, Paint paint, String text, int clipWidth, int slot) {
		Rect bounds = measure(paint, text);
		// The clip never exceeds the line width, so a sweep that overruns just shows the whole
		// line as sung.
		if (clipWidth > bounds.width()) {
			clipWidth = bounds.width();
		}

		canvas.save();
		canvas.translate(linePositions[slot].x, linePositions[slot].y);
		// The clip box starts textSize + 1 px above the baseline. The highlighted copy is drawn
		// with the fill and outline colors swapped.
		canvas.clipRect(0, -textSize - 1, clipWidth, bounds.height() - textSize + 10);

		drawOutlined(canvas, paint, text, 0, 0, slotDefaults[1], slotDefaults[0]);

		canvas.restore();
	}

	private void drawSlotLine(Canvas canvas, Paint paint, String text, int slot, int fill, int stroke) {
		Rect bounds = measure(paint, text);
		// update maxLineHeight
		if (maxLineHeight < bounds.height()) {
			maxLineHeight = bounds.height();
		}
		// 라인별 표시를 조정하여 슬롯 설정
		if (mode == 0) {
			if (slot == 0) { // anchor포지션으로 그리기
				linePositions[slot].x = (canvasWidth - bounds.width()) / 2;
				// Rows are stacked up from the bottom edge with 10 px between them. With
				// canvasHeight 600 and maxLineHeight 40, row 0 is at y 500 and row 1 at 550.
				linePositions[slot].y = canvasHeight - (maxLineHeight + 10) * 2;
				// anchorPoint becomes the same Point object as linePositions[0], so the countdown
				// follows row 0. drawAboveAnchor runs before row 0 is laid out in drawFrameAt, so
				// the symbol uses row 0's position from the previous frame.
				anchorPoint = linePositions[slot];
			} else {
				linePositions[slot].x = (canvasWidth - bounds.width()) / 2;
				linePositions[slot].y = canvasHeight - (maxLineHeight + 10);
			}

		} else {
			// Rows are laid out around a center base b = (canvasHeight - maxLineHeight) / 2. With
			// canvasHeight 600 and maxLineHeight 40, b is 280, row 0 is at y 258, row 1 at 302,
			// slot 2 at 366, slot 3 at 410, slot 4 at 150 and slot 5 at 194. Slots 4 and 5 sit
			// above the pair and 2 and 3 below it.
			int gap = 2;
			if (slot == 0) { // anchor포지션으로 그리기
				linePositions[slot].x = (canvasWidth - bounds.width()) / 2;
				linePositions[slot].y = ((canvasHeight - maxLineHeight) / 2) - (maxLineHeight / 2) - gap;
				anchorPoint = linePositions[slot];
			} else if (slot == 1) {
				linePositions[slot].x = (canvasWidth - bounds.width()) / 2;
				linePositions[slot].y = ((canvasHeight - maxLineHeight) / 2) + (maxLineHeight / 2) + gap;
			} else if (slot == 2) {
				linePositions[slot].x = (canvasWidth - bounds.width()) / 2;
				linePositions[slot].y = ((canvasHeight - maxLineHeight) / 2) + (maxLineHeight / 2) + maxLineHeight + 26;
			} else if (slot == 3) {
				linePositions[slot].x = (canvasWidth - bounds.width()) / 2;
				linePositions[slot].y = ((canvasHeight - maxLineHeight) / 2) + (maxLineHeight / 2) + (maxLineHeight * 2)
						+ 30;
			} else if (slot == 4) {
				linePositions[slot].x = (canvasWidth - bounds.width()) / 2;
				linePositions[slot].y = ((canvasHeight - maxLineHeight) / 2) - (maxLineHeight / 2) - (maxLineHeight * 2)
						- 30;
			} else if (slot == 5) {
				linePositions[slot].x = (canvasWidth - bounds.width()) / 2;
				linePositions[slot].y = ((canvasHeight - maxLineHeight) / 2) - (maxLineHeight / 2) - (maxLineHeight)
						- 26;
			}
		}
		drawOutlined(canvas, paint, text, linePositions[slot].x, linePositions[slot].y, fill, stroke);
	}

	/**
	 * Render 'txt' at (x,y) using 'paint'. First render the border (1 pixel
	 * offset in each of four directions, using 'outColor'). Finally render the
	 * text itself using 'inColor'.
	 * 
	 * @param canvas
	 *            Canvas to draw on.
	 * @param paint
	 *            Paint object.
	 * @param txt
	 *            Text to render.
	 * @param x
	 *            X-coord of the text start.
	 * @param y
	 *            Y-coord of the text baseline.
	 * @param inColor
	 *            Fill color.
	 * @param outColor
	 *            Outline color.
	 */
	private void drawOutlined(Canvas canvas, Paint paint, String txt, int x, int y, int inColor, int outColor) {

		paint.setColor(outColor);
		canvas.drawText(txt, x, y - 1, paint); // top
		canvas.drawText(txt, x, y + 1, paint); // bottom
		canvas.drawText(txt, x - 1, y, paint); // left
		canvas.drawText(txt, x + 1, y, paint); // right

		paint.setColor(inColor);

		// center pixel; must be on top of the border pixels to make
		// contrast
		canvas.drawText(txt, x, y, paint);

	}

	/**
	 * Draw title and subtitle centered in the canvas.
	 * 
	 * @param canvas
	 *            Canvas to draw on.
	 * @param paint
	 *            Paint object.
	 * @param top
	 *            Top text (line 1).
	 * @param sub
	 *            Subtitle text (line 2).
	 */
	private void drawTitleAndSub(Canvas canvas, Paint paint, String top, String sub) {
		// the orientation offset is computed but not applied to the layout
		int yOff = 0;
		switch (view.getResources().getConfiguration().orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			yOff = view.owner.extraHeight;
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			yOff = -view.owner.extraHeight;
			break;
		}
		if (top != null) {
			Rect b1 = measure(paint, top); // top bounds

			if ((null != sub && (!sub.equals("")))) {
				Rect b2 = measure(paint, sub); // bottom bounds
				int x1 = (canvasWidth - b1.width()) / 2;
				// The title's baseline ends up (titleHeight + 50) / 2 px above the subtitle's; a
				// 40 px title gives 45.
				int y1 = (((canvasHeight - b1.height()) - b2.height()) - 50) / 2;

				int x2 = (canvasWidth - b2.width()) / 2;
				int y2 = (canvasHeight - b2.height()) / 2;

				drawOutlined(canvas, paint, top, x1, y1, slotDefaults[1], slotDefaults[0]);
				drawOutlined(canvas, paint, sub, x2, y2, slotDefaults[1], slotDefaults[0]);
			}
			else
			{
				// title only
				int x1 = (canvasWidth - b1.width()) / 2;
				int y1 = (canvasHeight - b1.height()) / 2;

				drawOutlined(canvas, paint, top, x1, y1, slotDefaults[1], slotDefaults[0]);
			}
		}
	}

	private void drawCredits(Canvas canvas, Paint paint, String str1, String str2, String str3) {

		String creditStr1 = "";
		String creditStr2 = "";
		String creditStr3 = "";

		int fresId = 0;
		try {
			fresId = view.getResources().getIdentifier("hint_singer", "string", view.owner.getPackageName());
			// getString throws on a missing resource, so this line and any after it keep their
			// empty text.
			creditStr1 = view.owner.getString(fresId) + ":" + str1;

			fresId = view.getResources().getIdentifier("hint_composer", "string", view.owner.getPackageName());
			creditStr2 = view.owner.getString(fresId) + ":" + str2;

			fresId = view.getResources().getIdentifier("hint_songwriter", "string", view.owner.getPackageName());
			creditStr3 = view.owner.getString(fresId) + ":" + str3;
		} catch (Resources.NotFoundException nfe) {
			// 리소스를 찾을 수 없는 경우 처리
		}

		final Rect b1 = measure(paint, creditStr1); // text bounds

		// All three lines are spaced by the height of the first one.
		int txtHeight = b1.height(); // text Height

		int x = 4; //여백

		// The lines stack up from the bottom-left corner with 5 px gaps.
		drawOutlined(canvas, paint, creditStr1, x, canvasHeight - ((txtHeight * 3) + 15), slotDefaults[1], slotDefaults[0]);
		drawOutlined(canvas, paint, creditStr2, x, canvasHeight - ((txtHeight * 2) + 10), slotDefaults[1], slotDefaults[0]);
		drawOutlined(canvas, paint, creditStr3, x, canvasHeight - ((txtHeight) + 5), slotDefaults[1], slotDefaults[0]);
	}

	/**
	 * Load the lines around the current line into the six display slots.
	 * 
	 * @param all
	 *            true loads the current pair of lines; false shows the interlude
	 *            message instead.
	 */
	private void loadLines(boolean all) {
		// start is the current line shifted by phaseOffset. Slots 0 and 1 take start and start +
		// 1, slots 2 and 3 the two lines after the pair, and slots 4 and 5 the two before it, with
		// slot 5 the nearest. A failed range check blanks that pair of slots.
		int start = ((kr.welvilin.karaoke.v2.data.LyricSegment) view.owner.songDb.getTimings()
				.get(lineIndex)).lineIndex + phaseOffset;
		int max = view.owner.songDb.getLines().size();

		if (all) {
			if (start <= (max - 1)) {
				lineTexts[0] = ByteUtils.decodeKsc5601(
						((kr.welvilin.karaoke.v2.data.LyricLine) view.owner.songDb.getLines()
								.get(start)).data);
				lineTexts[1] = (start + 1) <= (max - 1) ? ByteUtils.decodeKsc5601(
						((kr.welvilin.karaoke.v2.data.LyricLine) view.owner.songDb.getLines()
								.get((start + 1)))
								.data) : "";
			} else {
				lineTexts[0] = "";
				lineTexts[1] = "";
			}
		} else {
			lineTexts[0] = "";
			lineTexts[1] = "";
			int fresId = 0;
			try {
				fresId = view.getResources().getIdentifier("msg_song_interlude", "string",
						view.owner.getPackageName());
				// When all is false, the interlude message replaces row 0 and row 1 stays blank.
				lineTexts[0] = view.getResources().getString(fresId);
			} catch (Resources.NotFoundException nfe) {
				// 리소스를 찾을 수 없는 경우 처리
			}

		}

		// next 2
		if (start <= (max - 3)) {
			lineTexts[2] = ByteUtils.decodeKsc5601(((kr.welvilin.karaoke.v2.data.LyricLine) view.owner.songDb.getLines()
					.get((start + 2))).data);
			lineTexts[3] = ByteUtils.decodeKsc5601(((kr.welvilin.karaoke.v2.data.LyricLine) view.owner.songDb.getLines()
					.get((start + 3))).data);
		} else {
			lineTexts[2] = "";
			lineTexts[3] = "";
		}
		// prev 2
		if (start >= 2 && (start <= (max - 1))) {
			lineTexts[4] = ByteUtils.decodeKsc5601(((kr.welvilin.karaoke.v2.data.LyricLine) view.owner.songDb.getLines()
					.get((start - 2))).data);
			lineTexts[5] = ByteUtils.decodeKsc5601(((kr.welvilin.karaoke.v2.data.LyricLine) view.owner.songDb.getLines()
					.get((start - 1))).data);
		} else {
			lineTexts[4] = "";
			lineTexts[5] = "";
		}

	}

	/**
	 * Request shutdown of the render thread and wait for it.
	 */
	final void requestStop() {
		// join blocks the caller until run sees the flag. If interrupted, it returns without
		// waiting further. Calling this from the render thread itself would wait forever.
		stopRequested = true;
		try {
			this.join();
		} catch (InterruptedException ie) {
			// ignore
		}
	}

	/**
	 * Rebuild the lyric state for playback position 'offset'.
	 * 
	 * @param offset
	 *            Target position in milliseconds.
	 */
	final void seek(int offset) {

		// The events are replayed from the start, each against offset. The loop stops at the first
		// event whose startTime is at or after offset, and lineIndex is left on that event so
		// updateLines resumes there.
		reset();
		for (int index = 0; index < view.owner.songDb.getTimings().size(); index++) {
			int finalState = -1;
			int percent = 0;
			if (lineDuration != 0) {
				if ((percent = (int) (((float) elapsedMs / lineDuration) * 100.0F)) > 95) {
					cursorSymbol = "\u261e";
				} else if (percent > 80) {
					cursorSymbol = "1";
				} else if (percent > 60) {
					cursorSymbol = "2";
				} else if (percent > 40) {
					cursorSymbol = "3";
				} else if (percent > 20) {
					cursorSymbol = "4";
				} else if (percent >= 0) {
					cursorSymbol = "5";
				}

			}

			if (needsRefresh) {
				// lineIndex still holds the previous iteration's event here, or 0 on the first
				// pass.
				if (((kr.welvilin.karaoke.v2.data.LyricSegment) view.owner.songDb.getTimings()
						.get(lineIndex)).lineIndex < (view.owner.songDb.getLines().size() - 1)) {
					slotX[0] = slotDefaults[0];
					slotY[0] = slotDefaults[1];
					slotX[1] = slotDefaults[0];
					slotY[1] = slotDefaults[1];

					loadLines(true);

				} else {
					// no more lines
					for (int i = 0; i < 6; i++) {
						lineTexts[i] = "";
					}
				}

				needsRefresh = false;
			}

			if (((kr.welvilin.karaoke.v2.data.LyricSegment) view.owner.songDb.getTimings()
					.get(index)).startTime <= offset) {
				finalState = ((kr.welvilin.karaoke.v2.data.LyricSegment) view.owner.songDb
						.getTimings().get(index)).kind;
			}

			if (interludeTimer > 0 && offset > (interludeTimer + 2000)) {

				if ((((kr.welvilin.karaoke.v2.data.LyricSegment) view.owner.songDb.getTimings()
						.get(index)).lineIndex % 2) == 1) {
					phaseOffset++;
				}

				this.slotX[0] = slotDefaults[0];
				this.slotY[0] = slotDefaults[1];
				this.slotX[1] = slotDefaults[0];
				this.slotY[1] = slotDefaults[1];

				if (mode == 0) {
					lineTexts[0] = "";
					lineTexts[1] = "";

					int fresId = 0;
					try {
						fresId = this.view.getResources().getIdentifier("msg_song_interlude", "string",
								this.view.owner.getPackageName());
						lineTexts[0] = this.view.owner.getString(fresId);
					} catch (Resources.NotFoundException nfe) {
						// 리소스를 찾을 수 없는 경우 처리
					}

				} else {
					loadLines(false);
				}
				interludeTimer = 0;

			}
			switch (finalState) {
			case 2: // beginning of a line

				this.slotX[0] = slotDefaults[0];
				this.slotY[0] = slotDefaults[1];
				this.slotX[1] = slotDefaults[0];
				this.slotY[1] = slotDefaults[1];

				lineIndex = index;
				if (mode == 0) {
					for (int i = 0; i < 2; i++) {
						lineTexts[i] = ByteUtils.decodeKsc5601(((kr.welvilin.karaoke.v2.data.LyricLine) this.view.owner.songDb
								.getLines()
								.get((((kr.welvilin.karaoke.v2.data.LyricSegment) this.view.owner.songDb
										.getTimings().get(lineIndex)).lineIndex + i)))
								.data);
					}
				} else {
					loadLines(true);
				}

				rightText = "";
				leftText = "";
				lineWidthHint = 1;

				elapsedMs = 1;
				interludeTimer = 0;
				hasPendingLine = false;

				lineDuration = (int) (((kr.welvilin.karaoke.v2.data.LyricSegment) this.view.owner.songDb
						.getTimings().get(index)).endTime
						- ((kr.welvilin.karaoke.v2.data.LyricSegment) this.view.owner.songDb
								.getTimings().get(index)).startTime);
				lineStarted = true;

				break;

			case 0: // head = 1
			case 7: // head = 2 // 독창

				if (!lineStarted) {
					this.slotX[0] = slotDefaults[0];
					this.slotY[0] = slotDefaults[1];
					this.slotX[1] = slotDefaults[0];
					this.slotY[1] = slotDefaults[1];

					if (mode == 0) {
						for (int i = 0; i < 2; i++) {
							lineTexts[i] = ByteUtils.decodeKsc5601(((kr.welvilin.karaoke.v2.data.LyricLine) this.view.owner.songDb
									.getLines()
									.get((((kr.welvilin.karaoke.v2.data.LyricSegment) this.view.owner.songDb
											.getTimings().get(lineIndex)).lineIndex + i)))
									.data);
						}
					} else {
						loadLines(true);
					}

					lineDuration = 1; // init Marker

					lineStarted = true;
				}

				if (lineDuration == 0
						&& ((kr.welvilin.karaoke.v2.data.LyricSegment) this.view.owner.songDb
								.getTimings().get(index)).charOffset == 0) {
					// first segment of a new line
					++segmentIndex;
				} else if (lineDuration != 0) {
					segmentIndex = ((kr.welvilin.karaoke.v2.data.LyricSegment) this.view.owner.songDb
							.getTimings().get(index)).wordIndex;
				} else {
					segmentIndex = ((kr.welvilin.karaoke.v2.data.LyricSegment) this.view.owner.songDb
							.getTimings().get(index)).wordIndex;
				}

				lineDuration = 0;
				cursorSymbol = "";

				// duration of the segment to be highlighted
				lineWidthHint = (int) (((kr.welvilin.karaoke.v2.data.LyricSegment) this.view.owner.songDb
						.getTimings().get(index)).endTime
						- ((kr.welvilin.karaoke.v2.data.LyricSegment) this.view.owner.songDb
								.getTimings().get(index)).startTime);

				// time into the current segment
				elapsedMs = 1;

				// preload the next line into the other row
				if ((mode == 0) && (((kr.welvilin.karaoke.v2.data.LyricSegment) this.view.owner.songDb
						.getTimings().get(index)).flag == 1))
				{
					if (((kr.welvilin.karaoke.v2.data.LyricSegment) this.view.owner.songDb
							.getTimings().get(index)).lineIndex < (this.view.owner.songDb
									.getLines().size() - 1))
					{
						lineTexts[(((kr.welvilin.karaoke.v2.data.LyricSegment) this.view.owner.songDb
								.getTimings().get(index)).lineIndex + phaseOffset
								+ 1) % 2] = ByteUtils.decodeKsc5601(((kr.welvilin.karaoke.v2.data.LyricLine) this.view.owner.songDb.getLines()
										.get((((kr.welvilin.karaoke.v2.data.LyricSegment) this.view.owner.songDb
												.getTimings().get(index)).lineIndex + 1)))
												.data);
						int slot = 1 - currentParity();

						this.slotX[slot] = slotDefaults[0];
						this.slotY[slot] = slotDefaults[1];
					}
				}

				// Case of an interlude style

				if ((mode == 0) && (finalState == 7)) {
					interludeTimer = (int) ((kr.welvilin.karaoke.v2.data.LyricSegment) this.view.owner.songDb
							.getTimings().get(index)).endTime;
				}

				// if line parity has changed ...
				if (currentParity() != lastParity) {
					if (mode == 1) {
						if (currentParity() % 2 == 0) {
							// mark both rows as sung
							if (hasPendingLine) {
								this.slotX[0] = slotDefaults[1];
								this.slotY[0] = slotDefaults[0];
								this.slotX[1] = slotDefaults[1];
								this.slotY[1] = slotDefaults[0];
							}
							needsRefresh = true;

						} else {
							// mark the top row as sung
							if (hasPendingLine) {
								this.slotX[0] = slotDefaults[1];
								this.slotY[0] = slotDefaults[0];
								this.slotX[1] = slotDefaults[0];
								this.slotY[1] = slotDefaults[1];
							}

						}
					} else if (mode == 0) {
						if (hasPendingLine) {
							this.slotX[lastParity] = slotDefaults[1];
							this.slotY[lastParity] = slotDefaults[0];
						}
					}

					lastParity = currentParity(); // remember parity
				}

				hasPendingLine = true;

				break;

			case 6: // end of the lyrics
				if (mode == 1) {
					for (int a = 0; a < 6; a++) {
						lineTexts[a] = "";
					}
				} else {
					for (int a = 0; a < 2; a++) {
						lineTexts[a] = "";
					}
				}
				break;

			default:
			}

			// elapsedMs restarts at 1 after every replayed event.
			elapsedMs = 1;

			lastPosition = offset;

			// remaining lead-in time before the segment starts
			if (lineDuration > 0 && finalState == -1) {
				// This is the remaining lead-in from offset to the segment start. For example, a
				// start of 12000 with offset 10000 gives 2000.
				lineDuration = (int) ((kr.welvilin.karaoke.v2.data.LyricSegment) this.view.owner.songDb.getTimings().get(index)).startTime
						- offset;
			}
			this.lineIndex = index;
			if (((kr.welvilin.karaoke.v2.data.LyricSegment) this.view.owner.songDb.getTimings()
					.get(index)).startTime >= offset) {
				break;
			}
		}
	}

	private int currentParity() {
		// Picks row 0 or 1 for the line being sung.
		return (this.segmentIndex + this.phaseOffset) % 2;
	}

	protected void drawFrame(Canvas cr) {
		try {
			// Nothing is drawn in streamMode. An exception during a frame is dropped, and run
			// still posts the canvas.
			if (!view.owner.streamMode) {
				if (cr != null) {
					cr.drawBitmap(view.owner.frameBitmap, 0, 0, null);
					drawFrameAt(cr, view.owner.mediaPlayer.getCurrentPosition());
				}
			}
		} catch (Exception err) {
			return;
		}
	}

	/**
	 * Draw the lyrics at playback position 'timeMs'. Before the first line the
	 * song credits and title are shown.
	 * 
	 * @param cr
	 *            Canvas to draw on.
	 * @param timeMs
	 *            Number of milliseconds played so far.
	 */
	protected void drawFrameAt(Canvas cr, int timeMs) {

		int height = updateLines(timeMs);
		// draw idle text
		if (!lineStarted) {
			drawCredits(cr, hintPaint, view.owner.songDb.getInfo().singer,
					view.owner.songDb.getInfo().composer,
					view.owner.songDb.getInfo().lyricist);
			drawTitleAndSub(cr, subPaint, view.owner.songDb.getInfo().title,
					view.owner.songDb.getInfo().subTitle);
		} else {

			if (mode == 0) {

				if (height == 3) {
					drawAboveAnchor(cr, smallPaint, cursorSymbol);
				}
			} else {

				if (height == 3) {
					drawAboveAnchor(cr, smallPaint, cursorSymbol);
				}

				// surrounding lines
				for (int i = 2; i < 6; i++) {
					// Slots 2 to 5 are read only in multi-row mode, where loadLines fills all six.
					if (!lineTexts[i].equals("")) {
						drawSlotLine(cr, outlinePaint, lineTexts[i], i, this.slotDefaults[0], Color.BLACK);
					}
				}

			}
			// draw mainLine
			drawSlotLine(cr, mainPaint, lineTexts[0], 0, this.slotX[0], this.slotY[0]);
			drawSlotLine(cr, mainPaint, lineTexts[1], 1, this.slotX[1], this.slotY[1]);

			// draw highlighted segment
			int parity;
			// Only the row picked by currentParity() gets the sweep.
			if (!lineTexts[(parity = currentParity())].equals("")) {
				Rect brGreen = measure(mainPaint, rightText);
				Rect brBlack = measure(mainPaint, leftText);

				// Sung width in pixels is the elapsed fraction of the current segment times the
				// segment's width, plus the width of the part already sung. For example, 250 of
				// 500 ms into an 80 px segment with 120 px already sung gives 160. The fraction is
				// not capped here; drawClipped limits the clip to the full line width.
				int pixelWidth = (int) (((float) elapsedMs / lineWidthHint) * brGreen.width()) + brBlack.width();
				drawClipped(cr, mainPaint, lineTexts[parity], pixelWidth, parity);
			}
		}
	}

	@Override
	public void run() {
		Canvas cr = null;
		SurfaceHolder holder = view.surfaceHolder;

		// The loop does not sleep; it redraws as often as the surface can be locked.
		while (!stopRequested) {
			if (!view.owner.streamMode) {
				try {
					cr = holder.lockCanvas();
					drawFrame(cr);
					view.owner.uiHandler.post(view.owner.playRunnable);
				}
				finally {
					// lockCanvas can return null, and only a locked canvas may be posted. The
					// finally block posts it even if drawing or the post throws.
					if (cr != null) {
						holder.unlockCanvasAndPost(cr);
					}
				}
			}
		}
	}

}
