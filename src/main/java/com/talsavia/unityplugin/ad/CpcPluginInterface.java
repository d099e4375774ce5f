/*
 * Common operations every ad plug-in offers, so CpcPlugin can swap between them.
 */
package com.talsavia.unityplugin.ad;

public interface CpcPluginInterface {
  void Init();
  void Destroy();
  void SetMargins(int left,int top,int right,int bottom);
  void SetVisibility(boolean visibility);
}
