// Small replacement for the China Mobile music SDK: receives the answer to a ringtone operation on the main thread.
package com.cmsc.cmmusic.common;

import com.cmsc.cmmusic.common.data.Result;

public interface CMMusicCallback {

    void operationResult(Result result);
}
