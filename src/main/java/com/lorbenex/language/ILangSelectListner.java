/*
 * Callback that receives the language code chosen in LanguageDialog.
 */
package com.lorbenex.language;

public interface ILangSelectListner {
    void selectedLanguage(String code);
}
