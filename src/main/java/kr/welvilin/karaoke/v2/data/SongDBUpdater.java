/*
 * An Android service that copies bundled assets into the app's storage on a background thread each
 * time it is started, and reports progress by broadcast. UpdateRunnable calls copySongFiles,
 * copyUserDb and copySkymFiles in that order. All three share one updateIntent, so each broadcast
 * carries whatever extras earlier steps left on it. Song parts under the data assets are joined
 * into one song.db, user.db is copied only when absent, and each file under skym is copied when
 * its size differs.
 */
package kr.welvilin.karaoke.v2.data;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.IBinder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import kr.welvilin.karaoke.KaraokeConstants;
import kr.welvilin.karaoke.util.DeprecatedStubs;

public class SongDBUpdater extends Service implements KaraokeConstants {
	/**
	 * Holds the source file name of this class, read from the stack trace of a throwaway
	 * exception; it is passed to DeprecatedStubs as a tag here and in UpdateRunnable.
	 */
	static final String fileName = new Exception().getStackTrace()[0].getFileName();
	
	

	/**
	 * The single intent reused for every status report; putExtra replaces a key's value but never
	 * removes one, so a message set by an earlier failure stays on later broadcasts.
	 */
	Intent updateIntent;
	
	public SongDBUpdater() {
		updateIntent = new Intent("AONMEDIA_KARAOKE_SONGDB_UPDATE");
	}

	private Runnable updateRunnable = new UpdateRunnable(this);

	/**
	 * Returns the bytes written to song.db, or 0 when no rebuild was needed or no part was found;
	 * failures are reported by a broadcast with state 4 rather than thrown.
	 */
	public int copySongFiles() {
		AssetManager amgr;
		InputStream[] ins = null;
		BufferedInputStream[] bis = null;
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		int count = 0;
		amgr = getResources().getAssets();

		File f;
		String[] fnames;
		int fcnt = 0;
		try {
			fnames = amgr.list("data");
			for( int i = 0 ; i < fnames.length ; i++ ) {
				// Parts are counted by prefix only, so the loops below assume they are numbered
				// without gaps from song_0.db.
				if( fnames[i].toLowerCase().indexOf("song_") == 0 ) {
					++fcnt;
				}
			} 
			if( fcnt <= 0 ) {
	    		updateIntent.putExtra("STATE_SONGDB_UPDATE", 4);
	    		int errmsgid;
	    		try {
		    		// The message is looked up by name, so a missing resource leaves the broadcast
		    		// without a message instead of failing.
		    		errmsgid = getResources().getIdentifier("errmsg_data", "string", getPackageName());
		    		updateIntent.putExtra("MSG_SONGDB_UPDATE", getString(errmsgid));
	    		} catch (Resources.NotFoundException e) {
	    		}
	    		sendBroadcast(updateIntent);
	    		return count;
			}
		} catch (IOException e1) {
			// a failed listing still falls through to the copy below with no parts
			e1.printStackTrace();
		}
		ins = new InputStream[fcnt];
		bis = new BufferedInputStream[fcnt];
		try {
			byte[] bs = new byte[1024];

			// estimate oversize check
			f = new File(dataDir + File.separator + "song.db");
			boolean remake = false;
			if( f.exists() ) {
				// Estimates the joined size by counting each part but the last as 900 KiB and
				// adding the last part's length from available(); with three parts that is
				// 1,843,200 bytes plus the length of song_2.db.
				long osize = 1024 * 900 * (fcnt - 1);
				InputStream estis = amgr.open("data" + File.separator + "song_" + (fcnt - 1) + ".db", AssetManager.ACCESS_BUFFER);
				long fsize;
				try {
					fsize = estis.available();
				} finally {
					estis.close();
				}
				fsize += osize;
				// A shorter existing song.db is rebuilt; one as long or longer is kept and the
				// method returns 0.
				if( f.length() < fsize ) {
					// remake
					remake = true;
					f.delete();
					f.createNewFile();
				}
			} else {
				remake = true;
			}
			if( !remake ) return count;
			for (int i = 0; i < ins.length; i++) {
	
				// With a count of n this opens song_0.db through song_(n-1).db, the order in which
				// they are joined.
				ins[i] = amgr.open("data" + File.separator + "song_" + i + ".db");
				bis[i] = new BufferedInputStream(ins[i]);
			}

			fos = new FileOutputStream(f);
			bos = new BufferedOutputStream(fos);

			for (int i = 0; i < ins.length; i++) {
				int read;
				while ((read = bis[i].read(bs, 0, 1024)) != -1) {
					bos.write(bs, 0, read);
					// count is the running total across all parts, so on success it equals the
					// size of the new song.db.
					count += read;
				}
				bos.flush();
			}
		} catch (Exception e) {
    		// Bytes already written stay in song.db and are still returned as count.
    		updateIntent.putExtra("STATE_SONGDB_UPDATE", 4);
    		updateIntent.putExtra("MSG_SONGDB_UPDATE", e.getLocalizedMessage());
    		sendBroadcast(updateIntent);
		} finally {
			if( ins != null ) {
				
			for (int i = 0; i < ins.length; i++) {
				if (ins[i] != null)
					try {
						ins[i].close();
					} catch (Exception e) {
					}
				try {
					if (bis[i] != null) bis[i].close();
				} catch (Exception e) {
				}
			}
			}
			try {
				if (fos != null) fos.close();
			} catch (Exception e) {
			}
			try {
				if (bos != null) bos.close();
			} catch (Exception e) {
			}
		}
		return count;
	}

	/**
	 * Copies the bundled user.db only when none exists, so an existing file is never overwritten;
	 * returns the bytes copied, or 0 when the file was already there.
	 */
	public int copyUserDb() {
		int count = 0;
		File f = null;
		InputStream is = null;
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		AssetManager amgr;
		amgr = getResources().getAssets();
		try {
			byte[] bs = new byte[1024];
			f = new File(dataDir + File.separator + "user.db");
			if (f.exists())
				return 0;
			f.createNewFile();

			is = amgr.open("data" + File.separator + "user.db");
			bis = new BufferedInputStream(is);

			fos = new FileOutputStream(f);
			bos = new BufferedOutputStream(fos);
			int read;
			while ((read = bis.read(bs, 0, 1024)) != -1) {
				bos.write(bs, 0, read);
				count += read;
			}
			bos.flush();
		} catch (Exception e) {
			// Removing the partial file lets the next run copy it again instead of skipping it on
			// exists().
			if (f != null) f.delete();
    		updateIntent.putExtra("STATE_SONGDB_UPDATE", 4);
    		updateIntent.putExtra("MSG_SONGDB_UPDATE", e.getLocalizedMessage());
    		sendBroadcast(updateIntent);
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (Exception e) {
			}
			try {
				if (bis != null) bis.close();
			} catch (Exception e) {
			}
			try {
				if (fos != null) fos.close();
			} catch (Exception e) {
			}
			try {
				if (bos != null) bos.close();
			} catch (Exception e) {
			}
		}
		return count;
	}

	/**
	 * Copies every asset under skym into skymDir and returns how many files were written; a file
	 * whose existing length equals the asset's available() is skipped.
	 */
	public int copySkymFiles() {
		int count = 0;
		File f;
		InputStream[] ins = null;
		BufferedInputStream[] bis = null;
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		AssetManager amgr;
		amgr = getResources().getAssets();
		try {
			byte[] bs;
			String[] fnames;

			fnames = amgr.list("skym");
			ins = new InputStream[fnames.length];
			bis = new BufferedInputStream[ins.length];

			for (int i = 0; i < ins.length; i++) {
				// Cleared each round so the finally block only closes the output streams of a file
				// whose copy was interrupted.
				bos = null;
				fos = null;
				ins[i] = amgr.open("skym" + File.separator + fnames[i], AssetManager.ACCESS_BUFFER);
				bs = new byte[1024];
				f = new File(skymDir + File.separator + fnames[i]);
				if( f.exists() ) {
					long fs = ins[i].available();
					// A skipped asset's input stream stays in ins until the finally block closes
					// it.
					if( fs == f.length() ) continue;
				}
				f.createNewFile();
				bis[i] = new BufferedInputStream(ins[i]);
				
				fos = new FileOutputStream(f);
				bos = new BufferedOutputStream(fos);
				int read;
				while ((read = bis[i].read(bs, 0, 1024)) != -1) {
					bos.write(bs, 0, read);
				}
				bos.flush();
				try {
					fos.close();
				} catch (Exception e) {
				}
				try {
					bos.close();
				} catch (Exception e) {
				}
				
				count++;
			}
		} catch (Exception e) {
    		updateIntent.putExtra("STATE_SONGDB_UPDATE", 4);
    		updateIntent.putExtra("MSG_SONGDB_UPDATE", e.getLocalizedMessage());
    		sendBroadcast(updateIntent);
		} finally {
			if (ins != null) {
			for (int i = 0; i < ins.length; i++) {
				try {
					if (ins[i] != null)
						ins[i].close();
				} catch (Exception e) {
				}
				try {
					if (bis[i] != null) bis[i].close();
				} catch (Exception e) {
				}
			}
			}
			try {
				if (fos != null) fos.close();
			} catch (Exception e) {
			}
			try {
				if (bos != null) bos.close();
			} catch (Exception e) {
			}
		}
		return count;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		DeprecatedStubs.stubFirst(fileName, "onCreate");
		// The folders that the copies go into; the first start finds none.
		new File(dataDir).mkdirs();
		new File(skymDir).mkdirs();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Each start runs the copies on its own new worker thread, off the main thread.
		new Thread(null, updateRunnable, "THREAD_SONGDB_UPDATE").start();
		super.onStart(intent, startId);
	}
}
