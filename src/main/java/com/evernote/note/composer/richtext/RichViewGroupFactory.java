package com.evernote.note.composer.richtext;

import com.evernote.note.composer.richtext.Views.BlockFactory;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The block factories of a composer by block type; one of them makes the default (text) blocks.
 */
public class RichViewGroupFactory {

  private final Map<String, BlockFactory> factories = new LinkedHashMap<>();
  private BlockFactory defaultFactory;

  public void register(BlockFactory factory, String viewType, boolean isDefault) {
    factories.put(viewType, factory);
    if (isDefault) {
      defaultFactory = factory;
    }
  }

  /** The factory of a block type; the default factory for an unknown type. */
  public BlockFactory getFactory(String viewType) {
    BlockFactory factory = factories.get(viewType);
    return factory != null ? factory : defaultFactory;
  }

  public BlockFactory getDefaultFactory() {
    return defaultFactory;
  }

  /** Hands the watcher told about taps on encrypted text to every factory. */
  public void setWatcher(RichTextComposer.ComposerWatcher watcher) {
    for (BlockFactory factory : factories.values()) {
      factory.setWatcher(watcher);
    }
  }
}
