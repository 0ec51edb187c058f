package com.app.EdugorillaTest1.Helpers;

import android.content.Context;
import android.net.Uri;

import com.app.EdugorillaTest1.R;

import java.util.Random;

public class Shuffle {

    /**
     * The host of BASE_URL with its characters shuffled in a fixed, repeatable order: the same
     * domain always gives the same salt.
     */
    public String getDomainSalt(Context context) {
        String host = Uri.parse(context.getString(R.string.BASE_URL)).getHost();
        char[] chars = host.toCharArray();
        Random random = new Random(host.length());
        for (int i = chars.length - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            char c = chars[i];
            chars[i] = chars[j];
            chars[j] = c;
        }
        return new String(chars);
    }
}
