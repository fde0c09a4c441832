/*
 * Shows a floating icon that can be dragged and that calls AddRulesListener.addRules when tapped.
 * Every touch on the icon goes to the base drag handling. A tap is recognized there through the
 * slop check, and setListener routes it to addRules through the base FloatViewListener.
 */
package com.zalvabex.fastlaunch.app.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zalvabex.fastlaunch.R;

public class FloatImageView extends DraggableFloatView implements View.OnClickListener, View.OnTouchListener {
    ImageView iconView;
    private AddRulesListener listener;

    public FloatImageView(Context context) {
        super(context);
    }

    @Override
    View createView(Context context) {
        View view = View.inflate(context, R.layout.e8, null);
        iconView = view.findViewById(R.id.ez);
        iconView.setOnClickListener(this);
        iconView.setOnTouchListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // A null view is ignored; only the icon's id calls the listener.
        if(v == null)return;
        if(v.getId()== R.id.ez) {
            if(listener != null)
            listener.addRules();
        }
    }
    public interface AddRulesListener{
        void addRules();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
         handleTouch(event);
         // Returning true consumes every event on the icon, so the tap arrives through handleTouch
         // rather than through the view's own click handling.
         return true;
    }


    public void setListener(AddRulesListener listener) {
        this.listener = listener;
        // Also registers a bridge so that a tap found by handleTouch calls the same addRules. The
        // bridge captures the listener passed in, not the field.
        setFloatViewListener(new FloatViewListener() {
            @Override
            public void onFloatClick() {
                if (listener!=null){
                    listener.addRules();
                }
            }
        });
    }
}
