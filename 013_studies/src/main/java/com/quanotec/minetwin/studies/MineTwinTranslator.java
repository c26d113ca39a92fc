/*
 * Translates English phrases into another language through an LLM client and caches the outcome
 * per phrase and language code in a static concurrent map. `translate` returns a cached
 * translation at once if one exists. Otherwise it starts an asynchronous request, returns the
 * English text straight away, and passes the translation to the caller's consumer once it arrives.
 * Each pair starts with three attempts, and each finished request stores the remaining count minus
 * one.
 */
package com.quanotec.minetwin.studies;

import com.quanotec.llm.LLMClient;
import com.quanotec.llm.LLMConnection;
import com.quanotec.utils.format.Formats;

import java.time.Duration;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public class MineTwinTranslator {

    private static final int TRANSLATION_ATTEMPTS_COUNT = 3;

    private record TranslationSource(
        String englishPhrase,
        String toNL
    ) {}

    private record TranslationResult(
        Optional<String> translatedPhrase,
        int remainingAttemptsCount
    ) {}

    private static LLMClient translationClient = new LLMClient(
        LLMConnection.defaultConnection());

    private static Map<TranslationSource, TranslationResult> translations = new ConcurrentHashMap<>();

    public static String translate(String englishString, String toNL) {
        // Only this overload skips the model for "en"; the three-argument overload would still
        // send a request for that code.
        if ("en".equals(toNL)) return englishString;
        return translate(englishString, toNL, translatedPhrase -> {});
    }

    public static String translate(
        String englishString, 
        String toNL, 
        Consumer<String> onTranslationCompletedSuccessfully) 
    {
        var translationSource = new TranslationSource(englishString, toNL);
        // The first lookup seeds an entry with no phrase and the full attempt count, so later
        // calls can tell an untried pair from an exhausted one.
        var currentTranslationResult = translations.computeIfAbsent(
            translationSource, key -> new TranslationResult(
                Optional.empty(), TRANSLATION_ATTEMPTS_COUNT));
        if (currentTranslationResult.translatedPhrase().isPresent()) {
            var translatedPhrase = currentTranslationResult.translatedPhrase().orElseThrow();
            onTranslationCompletedSuccessfully.accept(translatedPhrase);
            return translatedPhrase;
        }
        // When the count has reached zero, no request starts and the English text is the permanent
        // fallback.
        if (currentTranslationResult.remainingAttemptsCount() > 0) 
            tryTranslateInternal(
                translationSource, 
                currentTranslationResult.remainingAttemptsCount())
            .thenAccept(translationResult -> {
                // The merge keeps an existing successful translation, so a later failed response
                // cannot erase it. Otherwise the newer result replaces the entry, for example
                // turning three remaining attempts into two after a failure.
                translations.merge(translationSource, translationResult,
                    (oldResult, newResult) -> oldResult.translatedPhrase().isPresent()
                        ? oldResult : newResult);
                if (translationResult.translatedPhrase().isPresent())
                    onTranslationCompletedSuccessfully.accept(
                        translationResult.translatedPhrase().get());
            });
        // The English text is returned even when a request is now running; the translation reaches
        // the caller only through the consumer.
        return englishString;
    }

    private static CompletableFuture<TranslationResult> tryTranslateInternal(
        TranslationSource translationSource, int remainingAttemptsCount) 
    {
        // The decremented count is copied into a final local so both completion lambdas can
        // capture it.
        final int decreasedAttemptsCount = --remainingAttemptsCount;
        var prompt = "Please translate the following text into language with code " + translationSource.toNL()
            + ", the context is open-pit and undergound mining, and simulation of the real mines. "
            + Formats.NEW_LINE
            + "If the text is already in the required language, return the text itself, otherwise return only the translated text:"
            + Formats.NEW_LINE + translationSource.englishPhrase();
        // Any exceptional completion is mapped to an empty result, so the returned future
        // completes normally and the failure only costs one attempt.
        return translationClient.response(prompt, Duration.ofMinutes(1)
        ).thenApply(result -> new TranslationResult(
            Optional.of(result), decreasedAttemptsCount)
        ).exceptionally(exception -> new TranslationResult(
            Optional.empty(), decreasedAttemptsCount));
    }

}
