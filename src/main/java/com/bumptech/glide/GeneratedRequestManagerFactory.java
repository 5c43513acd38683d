/*
 * Passes Glide, the lifecycle, the tree node and the context unchanged to GlideRequests, so each
 * manager is bound to the lifecycle it was built for.
 */
package com.bumptech.glide;

import android.content.Context;

import best.of.youtube.data.loader.GlideRequests;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * Builds every request manager as a GlideRequests.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
    @Override
    public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        return new GlideRequests(glide, lifecycle, treeNode, context);
    }
}
