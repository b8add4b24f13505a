/*
 * Empty abstract base activity; adds nothing to AppCompatActivity.
 */
package com.software.museum.base

import androidx.appcompat.app.AppCompatActivity

abstract class BaseAppCompatActivity : AppCompatActivity() {
}
