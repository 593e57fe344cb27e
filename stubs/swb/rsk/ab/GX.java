// Stand-in for the host app's chat screen (not part of this app): shows whom the chat is with.
package swb.rsk.ab;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class GX extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv_chat = new TextView(this);
        tv_chat.setText("与 " + getIntent().getStringExtra("to_nickname") + " 聊天（uid " + getIntent().getStringExtra("toUid") + "）");
        setContentView(tv_chat);
    }
}
