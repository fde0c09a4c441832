/*
 * Shows a floating menu with two text entries and a draggable icon, and routes entry clicks to
 * FloatMenuListener. Text clicks go through onClick, while touches on the icon go to the base drag
 * handling. Building the view also sets posX and posY to an initial spot near the top-right of the
 * screen.
 */
package com.zalvabex.fastlaunch.app.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.zalvabex.fastlaunch.R;

public class FloatMenuView extends DraggableFloatView implements View.OnClickListener,View.OnTouchListener {

    TextView topText;
    TextView bottomText;
    ImageView iconView;
    private FloatMenuListener listener;
    public FloatMenuView(Context context) {
        super(context);
    }

    @Override
    View createView(Context context) {
        View view = View.inflate(context, R.layout.e9,null);
        topText = view.findViewById(R.id.o1);
        bottomText = view.findViewById(R.id.od);
        iconView = view.findViewById(R.id.fu);
        topText.setOnClickListener(this);
        bottomText.setOnClickListener(this);
        iconView.setOnClickListener(this);
        iconView.setOnTouchListener(this);
        // posX is the screen width minus 20dp, and posY is 20dp from the top.
        this.posX = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F);
        this.posY = SizeUtils.dp2px(20.0F);
        return view;
    }

    @Override
    public void onClick(View v) {
        // A null view is ignored, and so is the icon's id, since only the two text ids have
        // branches. Each branch does nothing when no listener is set.
        if(v == null)return;
        int id = v.getId();
        if(id == R.id.o1) {
            if(listener != null)
            listener.onPrimaryClick();
        }else if(id == R.id.od) {
            if(listener != null)
            listener.onSecondaryClick();
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Passes on handleTouch's result. That result is false unless a tap reaches a
        // FloatViewListener, so the icon's own touch handling also sees the event in most cases.
        return  handleTouch(event);
    }

    public interface FloatMenuListener{
        void onPrimaryClick();
        void onSecondaryClick();
    }

    public void setListener(FloatMenuListener listener) {
        this.listener = listener;
    }
}
