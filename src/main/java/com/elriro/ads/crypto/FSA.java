/*
 * An Activity that reads a serializable extra and finishes at once when it is not an
 * AppCredentials. Otherwise it renders the item with NativeCardRenderer into the container, using
 * card style 4, and makes the close view call finish. Because finish is overridden to send a
 * broadcast, the adapter hears of every close that goes through it, including the early one for a
 * bad extra.
 */
package com.elriro.ads.crypto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ralveren.adsdk.config.AdSource;
import com.ralveren.adsdk.config.AppCredentials;
import com.ralveren.adsdk.display.ViewAttributes;
import com.ralveren.adsdk.nativead.NativeCardRenderer;

import java.io.Serializable;

/**
 * The house ad's full-screen page: the item the house adapter picked, as a full card, and a close
 * button. When it closes, the adapter is told by its broadcast.
 */
public class FSA extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable item = getIntent().getSerializableExtra(StringDecryptor.decrypt(""));
        if (!(item instanceof AppCredentials)) {
            finish();
            return;
        }
        setContentView(R.layout.full_screen_ad);
        ViewAttributes card = new ViewAttributes();
        card.setCardStyle(4);
        new NativeCardRenderer().render(card, (ViewGroup) findViewById(R.id.fsa_container), new AdSource(), (AppCredentials) item);
        findViewById(R.id.fsa_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void finish() {
        // setPackage limits delivery to this app's own receivers, and the action starts with the
        // package name.
        sendBroadcast(new Intent(getPackageName() + StringDecryptor.decrypt("")).setPackage(getPackageName()));
        super.finish();
    }
}
