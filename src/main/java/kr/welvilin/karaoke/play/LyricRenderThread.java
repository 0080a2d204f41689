/*
 * Renders karaoke lyrics on a background thread driven by the audio position. Each pass of run
 * locks the view's surface, advances and draws the animation layers, draws the mode background,
 * then calls advance to consume due timing events from songLoader before drawing the two lyric
 * lines and a sweep highlight on the active line. Shared counters (currentLine, progress,
 * duration, textIndex, repeatCount) carry the lyric state from frame to frame. seekTo rebuilds
 * that state by replaying events from the start. After each pass, reportPosition posts the
 * position to the view's handler once per whole second.
 */
package kr.welvilin.karaoke.play;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Message;
import android.view.SurfaceHolder;

class LyricRenderThread extends Thread {

	/**
	 * Logical canvas size used by every layout coordinate; setScreenSize maps it onto the real
	 * screen.
	 */
	private static final int DEFAULT_W = 480;
	private static final int DEFAULT_H = 577;
	private static final int COLOR_HIGHLIGHT = 0xFF15D9E3; // 채우기 컬러
	private static final int COLOR_ACCENT = 0xFFFC9700;
	/**
	 * In SONG mode all lyric y coordinates are lifted by this amount through yOffset.
	 */
	private static final int SONG_DY = 135;
	/**
	 * Vertical gap between a main lyric baseline and its ruby line above it.
	 */
	private static final int WORD_DY = 100;
	/**
	 * currentLine indexes the next unconsumed event in songLoader's event list.
	 */
	private int currentLine, yOffset;
	private float scaleX = 1.0f;
	private float scaleY = 1.0f;
	private int lastPosition;
	/**
	 * progress counts milliseconds since the current sweep or countdown began; a nonzero duration
	 * means a countdown is running.
	 */
	private int progress, duration;
	/**
	 * End time of the last kind 7 event; two seconds past it, the placeholder line is shown.
	 */
	private int gapEnd;
	private int repeatCount, textIndex;
	final PlayView view;
	private volatile boolean stopRequested;
	private int canvasWidth;
	private int canvasHeight;
	/**
	 * The two-element arrays below are indexed by line slot 0 (upper) or 1 (lower), the same value
	 * getSide returns.
	 */
	private String[] lines = new String[2];
	/**
	 * Compared by reference in drawLine, so positions are recomputed only when a new String object
	 * is shown.
	 */
	private String[] cachedTexts = new String[2];
	private Point[] textPositions = new Point[2];
	private Point[] subPositions = new Point[2];
	private int[] fillColors = new int[2];
	private int[] strokeColors = new int[2];
	private Paint mainPaint;
	private Paint subPaint;
	private Paint infoPaint;
	private Paint headerPaint;
	private Paint countdownPaint;
	private int lastSide;
	private boolean lineReset;
	private boolean initialized;
	private String primaryText;
	private String secondaryText;
	private int lineDuration;
	private String countdownText;

	LyricRenderThread(PlayView view) {
		this.view = view;
		// Must come after the view field is set, because resetState reads view.songMode.
		resetState();
		this.stopRequested = false;
		this.canvasWidth = DEFAULT_W;
		this.canvasHeight = DEFAULT_H;
		textPositions[0] = new Point();
		textPositions[1] = new Point();
		subPositions[0] = new Point();
		subPositions[1] = new Point();
		mainPaint = new Paint();
		mainPaint.setAntiAlias(true);
		mainPaint.setStrokeWidth(5);
		mainPaint.setTextSize(30);
		subPaint = new Paint();
		subPaint.setAntiAlias(true);
		subPaint.setStrokeWidth(5);
		subPaint.setTextSize(27);
		infoPaint = new Paint();
		infoPaint.setAntiAlias(true);
		infoPaint.setStrokeWidth(5);
		infoPaint.setTextSize(37);
		headerPaint = new Paint();
		headerPaint.setAntiAlias(true);
		headerPaint.setStrokeWidth(5);
		headerPaint.setTextSize(27);
		countdownPaint = new Paint();
		countdownPaint.setAntiAlias(true);
		countdownPaint.setStrokeWidth(5);
		countdownPaint.setTextSize(37);
	}

	/**
	 * An empty string returns a zero rectangle without consulting the paint; otherwise non-empty
	 * bounds get 2 px of padding on the right and bottom.
	 */
	private Rect measureText(Paint paint, String text) {
		Rect bounds = new Rect();
		if (text.length() == 0) {
			bounds.set(0, 0, 0, 0);
			return bounds;
		}

		paint.getTextBounds(text, 0, text.length(), bounds);
		if (bounds.width() > 0) {
			bounds.right += 2;
			bounds.bottom += 2;
		}
		return bounds;
	}

	/**
	 * Draws the outline colour offset 1 px up, down, left and right, then the main colour on top,
	 * and leaves the paint set to mainColor.
	 */
	private void drawOutlinedText(Canvas canvas, Paint paint, String text,
			int x, int y, int mainColor, int outlineColor) {
		paint.setColor(outlineColor);
		canvas.drawText(text, x, y - 1, paint);
		canvas.drawText(text, x, y + 1, paint);
		canvas.drawText(text, x - 1, y, paint);
		canvas.drawText(text, x + 1, y, paint);
		paint.setColor(mainColor);
		canvas.drawText(text, x, y, paint);
	}

	/**
	 * Both lines return to white fill with black outline, and the event cursor restarts at the
	 * first event.
	 */
	final void resetState() {
		currentLine = 0;
		initialized = false;
		lastPosition = 0;
		progress = 0;
		duration = 0;
		gapEnd = 0;
		repeatCount = 0;
		textIndex = 0;
		lineDuration = 0;
		lastSide = 0;
		lineReset = false;
		fillColors[0] = 0xFFFFFFFF;
		strokeColors[0] = 0xFF000000;
		fillColors[1] = 0xFFFFFFFF;
		strokeColors[1] = 0xFF000000;
		if(this.view.songMode==SongMode.SONG){
			yOffset = SONG_DY;
		}else{
			yOffset = 0;
		}
	}

	/**
	 * Consumes at most one due event per call, so several overdue events catch up over successive
	 * frames. The return code is 0 if nothing happened, 1 after a kind 2 event, 2 after a line
	 * swap, 3 while counting down, 4 to 6 after a kind 0 or 7 event and 7 at an interlude; a later
	 * branch can overwrite an earlier code.
	 */
	int advance(int position) {
		if (position < 0) {
			position = 0;
		}

		// progress takes the delta either way and lastPosition follows, so a backward jump lowers
		// progress once.
		int delta = position - lastPosition;
		lastPosition = position;
		progress += delta;
		int kind = -1;
		int state = 0;
		if (currentLine < view.songLoader.getEvents().size()) {
			/* 시간 표시 */
			if (duration != 0) {
				state = 3;
				// Example: progress 300 with duration 1000 gives 30, which selects "4"; above 95
				// shows "GO".
				int percent = (int) ((float) progress / (float) duration * 100);
				if (percent > 95)
					countdownText = "GO";
				else if (percent > 80)
					countdownText = "1";
				else if (percent > 60)
					countdownText = "2";
				else if (percent > 40)
					countdownText = "3";
				else if (percent > 20)
					countdownText = "4";
				else if (percent >= 0)
					countdownText = "5";
			}
			if (view.songLoader.getEvents().get(currentLine).startTime <= position) {
				kind = view.songLoader.getEvents().get(currentLine).kind;
			}
			// Example: with gapEnd 60000, the placeholder appears once position passes 62000. An
			// odd lineIndex bumps repeatCount so the side parity stays aligned.
			if (gapEnd > 0 && position > gapEnd + 2000) {
				if (view.songLoader.getEvents().get(currentLine).lineIndex % 2 == 1) {
					repeatCount++;
				}
				lines[0] = "(간주중)";
				lines[1] = "";
				lineReset = true;
				gapEnd = 0;
				state = 7;
			}

			switch (kind) {
			case 0:
			case 7:
				// The first word event without a preceding kind 2 loads both lines itself; setting
				// duration to 1 makes the next branch take state 5.
				if (!initialized) {
					lines[0] = ByteUtils
							.decodeKsc(view.songLoader
									.getLines()
									.get(view.songLoader.getEvents().get(currentLine).lineIndex).data);
					lines[1] = ByteUtils
							.decodeKsc(view.songLoader
									.getLines()
									.get(view.songLoader.getEvents().get(currentLine).lineIndex + 1).data);
					duration = 1;
					initialized = true;
				}

				// A word at column 0 of a line that follows no countdown starts a new line, so
				// textIndex advances and getSide flips.
				if (duration == 0
						&& view.songLoader.getEvents().get(currentLine).column == 0) {
					state = 6;
					textIndex++;
				} else if (duration != 0) {
					state = 5;
					textIndex = view.songLoader.getEvents().get(currentLine).sequence;
				} else {
					state = 4;
					textIndex = view.songLoader.getEvents().get(currentLine).sequence;
				}
				duration = 0;
				countdownText = "";
				lineDuration = (int) (view.songLoader.getEvents().get(currentLine).endTime - view.songLoader
						.getEvents().get(currentLine).startTime);
				// Restarts the sweep for the new word at one millisecond.
				progress = 1;

				// Copies the first column bytes of line sequence, the part already sung, plus a
				// zero terminator.
				byte[] sungBytes = new byte[view.songLoader.getEvents().get(currentLine).column + 1];
				for (int i = 0; i < view.songLoader.getEvents().get(currentLine).column; ++i) {
					sungBytes[i] = view.songLoader
							.getLines()
							.get(view.songLoader.getEvents().get(currentLine).sequence).data[i];
				}
				sungBytes[sungBytes.length - 1] = 0;

				// Copies length bytes starting at column, the word now being sung. Example: column
				// 4 and length 2 give sungBytes data[0..3] and wordBytes data[4..5].
				byte[] wordBytes = new byte[view.songLoader.getEvents().get(currentLine).length + 1];
				for (int i = 0; i < view.songLoader.getEvents().get(currentLine).length; ++i) {
					wordBytes[i] = view.songLoader
							.getLines()
							.get(view.songLoader.getEvents().get(currentLine).sequence).data[i
							+ view.songLoader.getEvents().get(currentLine).column];
				}
				wordBytes[wordBytes.length - 1] = 0;

				primaryText = ByteUtils.decodeKsc(sungBytes);
				secondaryText = ByteUtils.decodeKsc(wordBytes);

				// With an accent on a line that is not the last, the slot that is not about to be
				// sung gets the next line's text. That slot is also reset to white, and lastSide
				// is synced so the check after the switch does not recolour it.
				if (view.songLoader.getEvents().get(currentLine).accent == 1
						&& state != 5
						&& view.songLoader.getEvents().get(currentLine).lineIndex < view.songLoader
								.getLines().size() - 1) {
					lines[(view.songLoader.getEvents().get(currentLine).lineIndex
							+ repeatCount + 1) % 2] = ByteUtils
							.decodeKsc(view.songLoader
									.getLines()
									.get(view.songLoader.getEvents().get(currentLine).lineIndex + 1).data);
					state = 2;
					int otherSide = 1 - getSide();
					fillColors[otherSide] = 0xFFFFFFFF;
					strokeColors[otherSide] = 0xFF000000;
					lastSide = getSide();
				}
				if (kind == 7)
					gapEnd = (int) view.songLoader.getEvents().get(currentLine).endTime;
				currentLine++;
				break;
			// 가사 넘어가기 직전 줄 미리 표시
			case 2:
				lines[0] = ByteUtils
						.decodeKsc(view.songLoader
								.getLines()
								.get(view.songLoader.getEvents().get(currentLine).lineIndex).data);
				lines[1] = ByteUtils
						.decodeKsc(view.songLoader
								.getLines()
								.get(view.songLoader.getEvents().get(currentLine).lineIndex + 1).data);
				primaryText = "";
				secondaryText = "";
				lineDuration = 0;
				progress = 1;
				duration = (int) (view.songLoader.getEvents().get(currentLine).endTime - view.songLoader
						.getEvents().get(currentLine).startTime);
				initialized = true;
				state = 1;
				currentLine++;
				break;

			default:
				break;
			}

		}
		// next line highlighted
		if (getSide() != lastSide) {
			if (!lineReset) {
				fillColors[lastSide] = COLOR_HIGHLIGHT;
				strokeColors[lastSide] = 0xFF000000;
			}
			lastSide = getSide();
			lineReset = false;
		}

		return state;
	}

	/**
	 * Sets the volatile flag read by run and joins; an InterruptedException is caught and ignored,
	 * so the method can return before the loop ends.
	 */
	public void stopAndWait() {
		stopRequested = true;
		try {
			this.join();
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Example: a 960 px wide screen gives scaleX 2.0 over the 480 px logical width. The factors
	 * are applied to each frame in drawFrame.
	 */
	public void setScreenSize(int width, int height) {
		scaleX = (float) width / canvasWidth;
		scaleY = (float) height / canvasHeight;
	}

	@Override
	public void run() {
		Canvas canvas = null;
		SurfaceHolder holder = this.view.surfaceHolder;

		// While view.redraw is set, no frame is drawn, but the position is still reported.
		while (!stopRequested) {
			if (!view.redraw) {
				try {
					canvas = holder.lockCanvas();
					updateEffects();
					drawFrame(canvas);
				} finally {
					if (canvas != null) {
						holder.unlockCanvasAndPost(canvas);
					}
				}
			}
			reportPosition();
		}
	}

	protected void drawFrame(Canvas canvas) {
		// Any exception ends only this frame's drawing, and run still posts the canvas.
		try {
			if (view.redraw) {
				return;
			}
			Matrix scaleMatrix = new Matrix();
			scaleMatrix.setScale(scaleX, scaleY);
			canvas.setMatrix(scaleMatrix);
			// Layers are drawn first, so the background and lyrics appear on top of them.
			for (FrameAnimation eff : view.layers) {
				eff.draw(canvas);
			}
			drawBackground(canvas);
			drawLyrics(canvas);
		} catch (Exception e) {
		}
	}

	void drawLine(Canvas canvas, Paint pMT, Paint pST, String text, int line,
			int fillColor, int strokeColor) {
		String subText = HangulConverter.convert(text, this.view.lang);
		if (cachedTexts[line] != text) {
			Rect bounds = measureText(pMT, text);
			Rect subTxtBounds = measureText(pST, subText);
			if (line == 0) {
				textPositions[line].y = 400 - yOffset;
				subPositions[line].y = 400 - yOffset - WORD_DY;
			} else {
				textPositions[line].y = bounds.height() + 400 + 15 - yOffset;
				subPositions[line].y = subTxtBounds.height() + 400 + 15
						- yOffset - WORD_DY;
			}
			textPositions[line].x = (canvasWidth - bounds.width()) / 2;
			subPositions[line].x = (canvasWidth - subTxtBounds.width()) / 2;
			cachedTexts[line] = text;
		}

		drawOutlinedText(canvas, pMT, text, textPositions[line].x,
				textPositions[line].y, fillColor, strokeColor);
		if (this.view.ruby) {
			drawOutlinedText(canvas, pST, subText, subPositions[line].x,
					subPositions[line].y, fillColor, strokeColor);
		}
	}

	/**
	 * The countdown bitmap is drawn at a fixed spot, with the digit centred and its baseline at
	 * 333 - yOffset, in the accent colour.
	 */
	void drawCountdown(Canvas canvas, Paint pHT, String text) {
		canvas.drawBitmap(view.countdownBitmap, 204.0F, 276 - yOffset, null);
		Rect bounds = measureText(pHT, text);
		int x = (canvasWidth - bounds.width()) / 2;
		int y = 333 - yOffset;
		drawOutlinedText(canvas, pHT, text, x, y, COLOR_ACCENT, 0xFF000000);
	}

	void drawCenteredPair(Canvas canvas, Paint pHT, String line1, String line2) {
		Rect bounds1 = measureText(pHT, line1);

		// A single line is centred vertically, 20 px low. Two lines sit 20 px above and below the
		// centre. Example: height 30 on the 577 px canvas puts a single line at y 293.
		if (line2 == null || line2.equals("")) {
			int x = (canvasWidth - bounds1.width()) / 2;
			int y = (canvasHeight - bounds1.height()) / 2 + 20;
			drawOutlinedText(canvas, pHT, line1, x, y - yOffset, COLOR_HIGHLIGHT,
					0xFF000000);
		} else {
			Rect bounds2 = measureText(pHT, line2);
			int x1 = (canvasWidth - bounds1.width()) / 2;
			int y1 = (canvasHeight - bounds1.height() - bounds2.height()) / 2 - 20;
			int x2 = (canvasWidth - bounds2.width()) / 2;
			int y2 = (canvasHeight - bounds2.height()) / 2 + 20;
			drawOutlinedText(canvas, pHT, line1, x1, y1 - yOffset, COLOR_HIGHLIGHT,
					0xFF000000);
			drawOutlinedText(canvas, pHT, line2, x2, y2 - yOffset, COLOR_HIGHLIGHT,
					0xFF000000);
		}
	}

	void drawSongInfo(Canvas canvas, Paint pHT, String title, String composer,
			String lyricist) {
		String line1 = "노래:" + title;
		String line2 = "작곡:" + composer;
		String line3 = "작사:" + lyricist;
		// The three lines are left-aligned at x 12, with baselines at 380, then one text height
		// plus 5 lower, then two heights plus 10 lower.
		int x = 12;
		int color1 = 0xFF000000, color2 = 0xFF000000;
		Rect bounds1 = measureText(pHT, line1);
		drawOutlinedText(canvas, pHT, line1, x, 380 - yOffset, 0xFFFFFFFF,
				color1);
		drawOutlinedText(canvas, pHT, line2, x, bounds1.height() + 380 + 5
				- yOffset, 0xFFFFFFFF, color2);
		drawOutlinedText(canvas, pHT, line3, x, bounds1.height() * 2
				+ 380 + 10 - yOffset, 0xFFFFFFFF, color2);
	}

	protected void updateEffects() {
		long now = System.currentTimeMillis();
		// Locks the layer list while every layer steps to the same timestamp.
		synchronized (view.layers) {
			for (FrameAnimation eff : view.layers) {
				eff.advanceFrame(now);
			}
		}
	}

	/**
	 * Replays events from the first one with the target position, following the same rules as
	 * advance, and stops at the first event whose startTime is not before position. That index
	 * becomes currentLine. Sung and word texts for kind 0 and 7 events are not rebuilt here.
	 */
	void seekTo(int position) {
		resetState();
		for (int i = 0; i < view.songLoader.getEvents().size(); ++i) {
			if (duration != 0) {
				int percent = (int) ((float) progress / (float) duration * 100);
				if (percent > 95)
					countdownText = "GO";
				else if (percent > 80)
					countdownText = "1";
				else if (percent > 60)
					countdownText = "2";
				else if (percent > 40)
					countdownText = "3";
				else if (percent > 20)
					countdownText = "4";
				else if (percent >= 0)
					countdownText = "5";
			}
			int kind = -1;
			int state = 0;
			if (view.songLoader.getEvents().get(i).startTime <= position) {
				kind = view.songLoader.getEvents().get(i).kind;
			}
			if (gapEnd > 0 && position > gapEnd + 2000) {
				if (view.songLoader.getEvents().get(i).lineIndex % 2 == 1) {
					repeatCount++;
				}
				lines[0] = "(간주중)";
				lines[1] = "";
				lineReset = true;
				gapEnd = 0;
			}
			switch (kind) {
			case 0:
			case 7:
				if (!initialized) {
					for (int j = 0; j < 2; ++j) {
						lines[j] = ByteUtils.decodeKsc(view.songLoader
								.getLines()
								.get(view.songLoader.getEvents().get(i).lineIndex + j).data);
					}
					duration = 1;
					initialized = true;
				}

				if (duration == 0
						&& view.songLoader.getEvents().get(i).column == 0) {
					state = 6;
					textIndex++;
				} else if (duration != 0) {
					state = 5;
					textIndex = view.songLoader.getEvents().get(i).sequence;
				} else {
					state = 4;
					textIndex = view.songLoader.getEvents().get(i).sequence;
				}
				duration = 0;
				countdownText = "";
				lineDuration = (int) (view.songLoader.getEvents().get(i).endTime - view.songLoader
						.getEvents().get(i).startTime);
				progress = 1;

				if (view.songLoader.getEvents().get(i).accent == 1
						&& state != 5
						&& view.songLoader.getEvents().get(i).lineIndex < view.songLoader
								.getLines().size() - 1) {
					lines[(view.songLoader.getEvents().get(i).lineIndex + repeatCount + 1) % 2] = ByteUtils
							.decodeKsc(view.songLoader
									.getLines()
									.get(view.songLoader.getEvents().get(i).lineIndex + 1).data);
					int otherSide = 1 - getSide();
					fillColors[otherSide] = 0xFFFFFFFF;
					strokeColors[otherSide] = 0xFF000000;
					lastSide = getSide();
				}
				if (kind == 7)
					gapEnd = (int) view.songLoader.getEvents().get(i).endTime;
				break;
			case 2:
				lines[0] = ByteUtils
						.decodeKsc(view.songLoader
								.getLines()
								.get(view.songLoader.getEvents().get(i).lineIndex).data);
				lines[1] = ByteUtils
						.decodeKsc(view.songLoader
								.getLines()
								.get(view.songLoader.getEvents().get(i).lineIndex + 1).data);
				primaryText = "";
				secondaryText = "";
				lineDuration = 0;
				progress = 1;
				duration = (int) (view.songLoader.getEvents().get(i).endTime - view.songLoader
						.getEvents().get(i).startTime);
				initialized = true;
				break;
			default:
				break;
			}
			if (getSide() != lastSide) {
				if (!lineReset) {
					fillColors[lastSide] = COLOR_HIGHLIGHT;
					strokeColors[lastSide] = 0xFF000000;
				}
				lastSide = getSide();
				lineReset = false;
			}
			// Each replayed event restarts the sweep and anchors lastPosition at the target, so
			// the next advance call measures its delta from there.
			progress = 1;
			lastPosition = position;
			// If a countdown is running and this event is not yet due, duration becomes the
			// milliseconds left until it starts.
			if (duration > 0 && kind == -1) {
				duration = (int) view.songLoader.getEvents().get(i).startTime - position;
			}
			currentLine = i;
			if (view.songLoader.getEvents().get(i).startTime >= position) {
				break;
			}
		}
	}

	protected void drawBackground(Canvas canvas) {
		if (this.view.songMode == SongMode.SONG) {
			// The background bitmap holds three 258 x 145 frames side by side: x 0 for idle, 258
			// for PLAY and 516 for REC. The chosen frame is drawn at (109, 365).
			Rect srcRect = new Rect(0, 0, 258, 145);
			if (this.view.status == PlayState.PLAY) {
				srcRect.left = 258;
				srcRect.right = 516;
			} else if (this.view.status == PlayState.REC) {
				srcRect.left = 516;
				srcRect.right = 774;
			} else {
				srcRect.left = 0;
				srcRect.right = 258;
			}
			Rect dstRect = new Rect(109, 365, 109 + srcRect.width(),
					365 + srcRect.height());
			canvas.drawBitmap(this.view.bgBitmap, srcRect, dstRect, null);
		}
	}

	protected void reportPosition() {
		try {

			if (view.status == PlayState.STOP
					|| view.audioController == null || view.handler == null) {
				return;
			}
			/* 재생 위치를 초 단위가 바뀔 때마다 알린다. */
			int pos = view.audioController.getPosition();
			// Example: position 12345 gives 12, so a message carrying the position and totalTime
			// is sent once when second 12 begins.
			int p = pos / 1000;
			if (view.playIndex != p) {
				Message m = Message.obtain(view.handler, 0, pos, view.totalTime);
				view.handler.sendMessage(m);
				view.playIndex = p;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void drawLyrics(Canvas canvas) {
		boolean drawSubText = false;
		if (view.status == PlayState.STOP) {
			return;
		}
		int position = view.audioController.getPosition();
		if (position <= 0)
			return;
		int mode = advance(position);
		int side = getSide();

		// Until the first kind 0, 2 or 7 event, the header and title are shown instead of lyrics.
		if (!initialized) {
			drawSongInfo(canvas, headerPaint, view.songLoader.getInfo().singerLine,
					view.songLoader.getInfo().composerLine, view.songLoader.getInfo().lyricistLine);
			drawCenteredPair(canvas, infoPaint, view.songLoader.getInfo().titleLine,
					view.songLoader.getInfo().titleLine2);
			drawSubText = false;
		} else {

			if (mode == 3) {
				drawCountdown(canvas, countdownPaint, countdownText);
			}
			drawLine(canvas, mainPaint, subPaint, lines[0], 0, fillColors[0],
					strokeColors[0]);
			drawLine(canvas, mainPaint, subPaint, lines[1], 1, fillColors[1],
					strokeColors[1]);
			drawSubText = true;
		}

		if (drawSubText == true) {

			Rect subTxtBounds = measureText(mainPaint, this.secondaryText);
			Rect bounds = measureText(mainPaint, this.primaryText);
			int x = textPositions[side].x;
			int y = textPositions[side].y;
			// Sweep width is the sung prefix width plus the elapsed fraction of the current word.
			// Example: prefix 100 px, word 60 px and progress 300 of 600 give 130 px. After a kind
			// 2 event both texts are empty, so 0 times 1/0 is NaN, which casts to 0.
			int pre_text2X = (int) (subTxtBounds.width() * ((float) progress / (float) lineDuration));
			int subTxt1T = bounds.width() + pre_text2X;
			drawClippedText(canvas, mainPaint, lines[side], x, y, subTxt1T,
					side);

			if (this.view.ruby) {
				// splitByLanguage's element 0 is drawn, while elements 1 and 2 supply the sung and
				// current widths for the ruby sweep.
				String[] subTxts = HangulConverter.splitByLanguage(lines[side],
						primaryText.length(), secondaryText.length(),
						this.view.lang);

				Rect subTxt2Bounds = measureText(subPaint, subTxts[2]);
				Rect subTxt1Bounds = measureText(subPaint, subTxts[1]);
				int subTxt2X = subPositions[side].x;
				int subTxt2Y = subPositions[side].y;
				int pre_subText2X = (int) (subTxt2Bounds.width() * ((float) progress / (float) lineDuration));
				int subTxt2T = subTxt1Bounds.width() + pre_subText2X;
				drawClippedText(canvas, subPaint, subTxts[0], subTxt2X,
						subTxt2Y, subTxt2T, side);
			}
		}
	}

	void drawClippedText(Canvas canvas, Paint paint, String text, int x, int y,
			int width, int side) {

		Rect txtBounds = measureText(paint, text);
		// The width is capped at the text width, then the highlight copy is clipped to it, from 25
		// px above the baseline to the text height minus 18 below it. save and restore undo the
		// translate and the clip.
		width = (width > txtBounds.width()) ? txtBounds.width() : width;

		canvas.save();
		canvas.translate(x, y);
		canvas.clipRect(0, -25, width, txtBounds.height() - 18);

		drawOutlinedText(canvas, paint, text, 0, 0, COLOR_HIGHLIGHT,
				0xFF000000);
		canvas.restore();
	}

	/**
	 * Example: textIndex 3 with repeatCount 1 gives slot 0.
	 */
	int getSide() {
		return (textIndex + repeatCount) % 2;
	}
}
