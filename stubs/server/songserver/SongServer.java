package songserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import router.HostRouter;

/**
 * Stand-in for the karaoke engine's song server, which is not in the tree. It serves a folder of
 * test songs, <id>.skym each: the song file's block followed by its MP3 audio, as
 * ../shared/tools/make_skym.py out.skym audio.mp3 makes them (bodyOffset, the int at byte 37, is
 * the audio's length). Under every host that the engine names:
 * <ul>
 * <li>dl.asp and song_dl.asp ?song_id=ID: the song file;</li>
 * <li>common/sound.asp?song_id=ID and svc_media/mmp3/ID.mp3: its audio, the last bodyOffset
 * bytes;</li>
 * <li>protocol/index.php?...&amp;song_id=ID: the status answer, a Result element with ResultCode
 * 0000 when the folder holds the song, else 0001 and a message;</li>
 * <li>record/ID.mp3: the app's recording ID, records/ID.mp3 of the folder (MP3 audio).</li>
 * </ul>
 * A song that the folder lacks, or a path that is none of these, gets 404.
 */
public class SongServer {
	public static final String[] HOSTS = {"songs.example", "audio.example", "sound.example", "karaoke.example",
			"songserver.example", "203.0.113.10:8080"};

	/** The test songs committed beside this file. */
	public static final File SONGS = new File("stubs/server/songs");

	private final File folder;

	public SongServer(File folder) {
		this.folder = folder;
	}

	public void addTo(HostRouter router) {
		for (String host : HOSTS) {
			router.route(host, this::handle);
		}
	}

	void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getRawPath();
		String id = param(exchange.getRequestURI().getRawQuery(), "song_id");
		String record = null;
		if (path.startsWith("/svc_media/mmp3/") && path.endsWith(".mp3")) {
			id = path.substring("/svc_media/mmp3/".length(), path.length() - 4);
		} else if (path.startsWith("/record/") && path.endsWith(".mp3")) {
			record = path.substring("/record/".length(), path.length() - 4);
		}
		File song = id == null || id.isEmpty() || !id.matches("[0-9A-Za-z_]+") ? null : new File(folder, id + ".skym");
		byte[] body = null;
		String type = "application/octet-stream";
		if (record != null) {
			File file = new File(folder, "records/" + record + ".mp3");
			if (record.matches("[0-9A-Za-z_]+") && file.isFile()) {
				body = Files.readAllBytes(file.toPath());
				type = "audio/mpeg";
			}
		} else if (path.endsWith("/protocol/index.php")) {
			boolean known = song != null && song.isFile();
			body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Result ResultCode=\"" + (known ? "0000" : "0001")
					+ "\" ResultMessage=\"" + (known ? "OK" : "No song " + id) + "\"/>\n").getBytes(StandardCharsets.UTF_8);
			type = "text/xml; charset=UTF-8";
		} else if (song != null && song.isFile()) {
			if (path.equals("/dl.asp") || path.equals("/song_dl.asp")) {
				body = Files.readAllBytes(song.toPath());
			} else if (path.equals("/common/sound.asp") || path.startsWith("/svc_media/mmp3/")) {
				body = audioOf(Files.readAllBytes(song.toPath()));
				type = "audio/mpeg";
			}
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static String param(String query, String name) {
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith(name + "=")) {
					return pair.substring(name.length() + 1);
				}
			}
		}
		return null;
	}

	/**
	 * The audio at the end of a song file: its last bodyOffset bytes.
	 */
	public static byte[] audioOf(byte[] song) {
		int length = song.length < 41 ? 0 : ByteBuffer.wrap(song, 37, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
		return length <= 0 || length > song.length ? new byte[0] : Arrays.copyOfRange(song, song.length - length, song.length);
	}

	/**
	 * The playing time of constant-bitrate MP3 audio, from its first frame header; -1 when no frame
	 * is found.
	 */
	public static int durationMillis(byte[] mp3) {
		for (int i = 0; i + 3 < mp3.length; i++) {
			if ((mp3[i] & 0xFF) != 0xFF || (mp3[i + 1] & 0xE0) != 0xE0 || (mp3[i + 1] & 0x06) != 0x02) {
				continue;
			}
			boolean mpeg1 = (mp3[i + 1] & 0x18) == 0x18;
			int index = (mp3[i + 2] >> 4) & 0x0F;
			int[] kbps = mpeg1 ? new int[] {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320}
					: new int[] {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
			if (index == 0 || index == 15) {
				continue;
			}
			return (int) ((mp3.length - i) * 8L / kbps[index]);
		}
		return -1;
	}
}
