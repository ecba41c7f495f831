package app.zalletix.activity;

import android.content.Intent;
import app.zalletix.AppTestBase;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SmokeTest extends AppTestBase {
    @Test
    public void favourites() throws Exception {
        signIn(MOBILE);
        MyFavorActivity a = launch(MyFavorActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyFavorActivity.class));
        waitForText(a, "纯棉四件套");
    }
}
