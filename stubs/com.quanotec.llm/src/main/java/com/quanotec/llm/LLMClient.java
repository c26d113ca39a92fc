// Stand-in for the LLM client library, which is not available.
package com.quanotec.llm;
public class LLMClient {}
