package com.app.EdugorillaTest1.Modals;

import java.io.Serializable;

/**
 * Handed from the splash to the next screen as the "data" extra.
 */
public class Data implements Serializable {
}
