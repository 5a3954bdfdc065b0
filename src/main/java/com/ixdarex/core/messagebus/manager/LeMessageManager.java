/*
 * Looks up the activity that BaseApplication has registered for the exact class of the message's
 * LeIntentConfig and starts it with that config's intent. Any other message id, invalid data, or
 * an unregistered config class returns false, leaving the message unhandled.
 */
package com.ixdarex.core.messagebus.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixdarex.core.BaseApplication;
import com.ixdarex.core.messagebus.config.LeIntentConfig;
import com.ixdarex.core.messagebus.config.LeMessageIds;
import com.ixdarex.core.messagebus.message.LeMessage;

/**
 * Carries messages between the modules. {@link LeMessageIds#MSG_ACTION_GO_ACTIVITY} with a
 * {@link LeIntentConfig} opens the activity registered for the config's class.
 */
public class LeMessageManager {

    private static final LeMessageManager INSTANCE = new LeMessageManager();

    public static LeMessageManager getInstance() {
        return INSTANCE;
    }

    /** Returns whether the message was handled. */
    public boolean dispatchMessage(LeMessage message) {
        if (message.getId() != LeMessageIds.MSG_ACTION_GO_ACTIVITY
                || !LeMessage.checkMessageValidity(message, LeIntentConfig.class)) {
            return false;
        }
        LeIntentConfig config = (LeIntentConfig) message.getData();
        // The lookup uses the runtime class, so a config subclass needs its own registration; its
        // superclass's entry is not consulted.
        Class<?> activity = BaseApplication.getInstance().getActivityClass(config.getClass());
        if (activity == null) {
            return false;
        }
        // The context is taken from the config first, then from the message, and finally from the
        // application.
        Context context = config.getContext() != null ? config.getContext() : message.getContext();
        if (context == null) {
            context = BaseApplication.getInstance();
        }
        Intent intent = config.getIntent();
        intent.setClass(context, activity);
        // Only an Activity can receive a result, so the request code and START_ACTIVITY_FOR_RESULT
        // matter only on this branch.
        if (context instanceof Activity) {
            if (config.getIntentFlag() == LeIntentConfig.IntentFlag.START_ACTIVITY_FOR_RESULT) {
                ((Activity) context).startActivityForResult(intent, config.getRequestCode());
            } else {
                context.startActivity(intent);
            }
        } else {
            // A non-Activity context has no task to start into, so NEW_TASK is needed, and a
            // requested result is dropped in favour of a plain start.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return true;
    }
}
