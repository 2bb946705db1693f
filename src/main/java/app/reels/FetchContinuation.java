/*
 * Continuation frame for ReelsPlaylistParser.fetchPlaylist. On resume it stores the incoming
 * result, sets the top bit of label and calls fetchPlaylist again with itself as the continuation.
 */
package app.reels;

import app.continuation.InterceptingContinuation;
import app.core.Outcome;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class FetchContinuation extends InterceptingContinuation {
    public Object result;
    public int label;
    public final ReelsPlaylistParser parser;

    public FetchContinuation(ReelsPlaylistParser reelsPlaylistParser, InterceptingContinuation completion) {
        super(completion);
        this.parser = reelsPlaylistParser;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objFetchPlaylist = this.parser.fetchPlaylist(null, this);
        // The suspension marker is returned as is, so the caller suspends too; any finished value
        // is wrapped in an Outcome.
        return objFetchPlaylist == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? objFetchPlaylist : new Outcome(objFetchPlaylist);
    }
}
