package com.sollatec.gamebox.iconmanagement.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.view.ViewGroup;

/**
 * Layout params for one workspace item. cellX and cellY are its cell origin in content
 * coordinates, page offset included. width and height are the cell size. The no-argument form
 * starts at FILL_PARENT until setBounds runs.
 */
public class Workspace$LayoutParams extends ViewGroup.MarginLayoutParams {
        /**
         * ExportedProperty makes cellX and cellY visible in view-debugging tools.
         */
        @ViewDebug.ExportedProperty
        int cellX;
        @ViewDebug.ExportedProperty
        int cellY;

        public Workspace$LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public Workspace$LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public Workspace$LayoutParams(Workspace$LayoutParams source) {
            super(source);
        }


        public Workspace$LayoutParams(){
            super(FILL_PARENT, FILL_PARENT);
        }

        public int getWidth(){
            return this.width;
        }

        public void setWidth(int width){
            this.width = width;
        }

        /**
         * Sets origin and size together. x already includes page * pageWidth, and
         * computeCellPosition is its caller in Workspace.
         */
        public void setBounds(int x, int y, int width, int height){
            this.cellX = x;
            this.cellY = y;
            this.width = width;
            this.height = height;
        }

        public int getHeight(){
            return this.height;
        }

        public void setHeight(int height){
            this.height = height;
        }

        public int getCellX(){
            return this.cellX;
        }

        public void setCellX(int x){
            this.cellX = x;
        }

        public int getCellY(){
            return this.cellY;
        }

        public void setCellY(int y){
            this.cellY = y;
        }

    }
