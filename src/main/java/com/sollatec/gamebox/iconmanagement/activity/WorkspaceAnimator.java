package com.sollatec.gamebox.iconmanagement.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * Animates one view, or every child of a view group, from its current hit rect to a target rect.
 * Each step is posted to the workspace and reposts itself until progress is done.
 */
public class WorkspaceAnimator implements Runnable
{
    final Workspace workspace;
    private View animatedView;
    private Rect[] startRects;
    private Rect[] endRects;
    private Rect[] currentRects;
    private RectAnimator rectAnimator;
    private Boolean isGroup;

    WorkspaceAnimator(Workspace workspace)
    {
        this.workspace = workspace;
        // Slots are fixed at 50, and the rects in them are created lazily and reused by later
        // animations, so at most 50 children can be animated.
        endRects = new Rect[50];
        currentRects = new Rect[50];
        startRects = new Rect[50];
        rectAnimator = new RectAnimator();
    }

    public void animateTo(View view, Rect[] rects)
    {
        // Drops any pending step so two animations never write the same rect arrays.
        cancel();
        animatedView = view;
        // A plain view uses slot 0 only, and its start is its current hit rect.
        if(!(animatedView instanceof ViewGroup))
        {
            startRects[0] = new Rect();
            currentRects[0] = new Rect();
            endRects[0] = new Rect();
            isGroup = Boolean.valueOf(false);
            view.getHitRect(startRects[0]);
            endRects[0].set(rects[0]);
        } else
        {
            int childCount = ((ViewGroup)animatedView).getChildCount();
            // one target rect is expected per child
            if(rects.length != childCount)
                return;
            isGroup = Boolean.valueOf(true);
            for(int k = 0; k < childCount; k++)
            {
                View child = ((ViewGroup)animatedView).getChildAt(k);
                if(startRects[k] == null)
                {
                    startRects[k] = new Rect();
                }
                if(endRects[k] == null)
                {
                    endRects[k] = new Rect();
                }
                if(currentRects[k] == null)
                {
                    currentRects[k] = new Rect();
                }
                child.getHitRect(startRects[k]);
                endRects[k].set(rects[k]);
            }

        }
        rectAnimator.animate(300);
        workspace.post(this);
    }

    public boolean isFinished()
    {
        // The threshold is 0.999 instead of 1, so progress that lands just short of 1 still ends
        // the loop.
        return rectAnimator.getProgress() > 0.999;
    }

    public void cancel()
    {
        workspace.removeCallbacks(this);
    }

    @Override
    public void run()
    {
        rectAnimator.interpolateRects(startRects, endRects, currentRects);
        // the view being dragged is left where the drag puts it
        if(!isGroup.booleanValue())
        {
            if(!isFinished() && workspace.draggedView != animatedView)
            {
                animatedView.layout(currentRects[0].left, currentRects[0].top, currentRects[0].right, currentRects[0].bottom);
                workspace.invalidate();
                workspace.post(this);
            } else
            if(workspace.draggedView != animatedView)
            {
                animatedView.layout(endRects[0].left, endRects[0].top, endRects[0].right, endRects[0].bottom);
                workspace.invalidate();
            }
            return;
        }
        int childCount = ((ViewGroup)animatedView).getChildCount();
        for(int j = 0; j < childCount; j++)
        {
            View view = ((ViewGroup)animatedView).getChildAt(j);
            // Same rule per child: the dragged child is never moved, and the others snap to their
            // end rects when finished.
            if(!isFinished() && workspace.draggedView != view)
                view.layout(currentRects[j].left, currentRects[j].top, currentRects[j].right, currentRects[j].bottom);
            else
            if(workspace.draggedView != view)
                view.layout(endRects[j].left, endRects[j].top, endRects[j].right, endRects[j].bottom);
        }

        // The workspace is invalidated on every step, but a new step is posted only while
        // unfinished.
        if(!isFinished())
        {
            workspace.invalidate();
            workspace.post(this);
            return;
        } else
        {
            workspace.invalidate();
            return;
        }
    }
}
