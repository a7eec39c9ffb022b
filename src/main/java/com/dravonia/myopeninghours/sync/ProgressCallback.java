package com.dravonia.myopeninghours.sync;

/**
 * Told by ChangesetUpload how many entries it has handled so far.
 */
public interface ProgressCallback {
	void onProgress(int current);
}
