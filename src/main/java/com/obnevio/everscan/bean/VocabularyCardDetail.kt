/*
 * Models one row of a dictionary card, where type selects header, explanation or detail display,
 * along with nested shapes for English and Chinese dictionary data. Every field is nullable or has
 * a default, so a new instance is an EXPLAIN row with no text and both audio flags false.
 */
package com.obnevio.everscan.bean

import androidx.annotation.Keep

/**
 * 词典信息描述
 */
@Keep
class VocabularyCardDetail {

    /**
     * 标题
     */
    var title: String? = null
    /**
     * 英音音标
     */
    var britishPhonetic: String? = null
    /**
     * 美音音标
     */
    var americanPhonetic: String? = null
    /**
     * 是否有英音音频
     */
    var british = false
    /**
     * 是否有美音音频
     */
    var american = false
    /**
     * 查询翻译
     */
    var translate: String? = null

    /**
     * 例句
     */
    var sentence: String? = null

    /**
     * 展示类型
     */
    var type = Type.EXPLAIN

    enum class Type {
        /**
         * 展示标题
         */
        HEADER,

        /**
         * 展示解释菜单
         */
        EXPLAIN,

        /**
         * 展示词典详细资料
         */
        DETAIL
    }


    /**
     * 英文词典描述
     */
    @Keep
    class EnglishDictionary {
        /**
         * Any of these lists may be null; each Audio pairs a name with phonics text.
         */
        var audio: List<Audio>? = null
        var def: List<Def>? = null
        var example: List<Example>? = null
        var name: String? = null
    }

    @Keep
    class Audio {
        var name: String? = null
        var phonics: String? = null
    }

    @Keep
    class Def {
        var def: String? = null
        var pos: String? = null
    }

    @Keep
    class Example {
        var sentence: String? = null
        var translate: String? = null
    }

    /**
     * 中文词典描述
     */
    @Keep
    class ChineseDictionary {
        var category: String? = null
        var phonogram: String? = null
        /**
         * Each entry groups one explanation with its own Example list, which reuses the English
         * example shape of sentence plus translation.
         */
        var sentenceList: List<SentenceList>? = null
    }

    @Keep
    class SentenceList {
        var explain: String? = null
        var sentenceList: List<Example>? = null
    }
}
