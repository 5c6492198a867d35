/*
 * Read-only holder for a single vote item id.
 */
package com.alrovio.news.data.vo;

public class VoteStatue {
    private String voteItemId;

    public String getVoteItemId() {
        return voteItemId;
    }
}
