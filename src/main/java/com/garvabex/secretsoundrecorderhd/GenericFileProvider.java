package com.garvabex.secretsoundrecorderhd;

import androidx.core.content.FileProvider;

/**
 * Adds nothing: all behaviour comes from FileProvider.
 */
public class GenericFileProvider extends FileProvider {
}
