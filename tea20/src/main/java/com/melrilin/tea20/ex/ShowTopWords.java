/*
 * Gathers the keywords of all topics in a collection and prints the highest-scoring distinct ones
 * with their scores, best first. The topic count is fetched first so one getTopicList call can ask
 * for every topic with up to -keywords terms each, and the merge keeps at most that many words
 * overall. -only_result hides all output but the word list.
 */
package com.melrilin.tea20.ex;

import com.melrilin.tea20.api.TeaClient;
import com.melrilin.tea20.tools.ArgReader;
import com.melrilin.tea20.types.Pair;
import com.melrilin.tea20.types.TopicInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShowTopWords {
	public static void main(String[] args) {
		/* Init Vars */
		String ip = "203.0.113.10";
		int port = 11999; 
		String collection_id = "svc_epost";
		boolean bSilentClient = true;
		boolean bOnlyResult = false;
		int nTopTerms = 100;
		
		/* read CLI arguments */
		ArgReader argReader = new ArgReader(args);
		if (argReader.isSet("ip")) ip = argReader.getValue("ip");
		if (argReader.isSet("port")) port = argReader.getValueInt("port");
		if (argReader.isSet("keywords")) nTopTerms = argReader.getValueInt("keywords");
		// -only_result is read before -coll so the missing-collection message below can already be
		// suppressed.
		if (argReader.isSet("only_result")) bOnlyResult = true;
		if (argReader.isSet("debug")) bSilentClient = false;
		if (argReader.isSet("coll") && !("".equals(argReader.getValue("coll")))) collection_id = argReader.getValue("coll");
		else { if(!bOnlyResult) System.err.println("[e!] Collection ID wasn't set."); System.exit(1); }
				
		TeaClient client = new TeaClient(ip, port);
		client.setConsoleLog(!bSilentClient);
		
		/* target collection ID */
		if(!bOnlyResult) System.out.println("[i] Target Collection: " + collection_id);
		
		/* get number of Topics */
		int nTopics = client.getTopicCount(collection_id);
		if(!bOnlyResult) System.out.println("[i] Number of Top Keywords: " + nTopTerms);
		/* get topic Infos */
		TopicInfo[] topics = client.getTopicList(collection_id, 0, nTopics, nTopTerms, "DOC_COUNT", true);
		
		List<Pair<Integer>> uniqueWords = new ArrayList<Pair<Integer>>();
		Set<String> wordSet = new HashSet<String>();
		
		/* build unique term list */
		for( int i = 0 ; i < topics.length ; i++ )
		{
			TopicInfo aTopic = topics[i];
			
			List<Pair<Integer>> aList = aTopic.getKeywords();
			
			for ( int j = 0 ; j < aList.size() ; j++ )
			{
				Pair<Integer> termStruct = aList.get(j);
				
				// A word found in wordSet is skipped, so a later topic's score for it is never
				// considered.
				if( wordSet.contains(termStruct.key()) )
					continue;
									
				int term_score = termStruct.value();
				
				// Simple Sorting by score 
				int m = 0;
				for( m = 0 ; m < uniqueWords.size() ; m++ )
				{
					Pair<Integer> uniqueTerm = uniqueWords.get(m);
					// The new word goes before the first lower score, so ties stay behind earlier
					// words: with 90 and 50 kept, a 70 lands at index 1.
					if( term_score > uniqueTerm.value() )
					{ 
						uniqueWords.add(m, termStruct);
						wordSet.add(termStruct.key());
						break;
					}
				}
				
				// A word lower than every kept one is only appended while the list has room; with
				// a limit of 2 and two words kept, a 40 is not added.
				if( m == uniqueWords.size() && m < nTopTerms )
				{
					uniqueWords.add(termStruct);
					wordSet.add(termStruct.key());
				}
				
				// An insertion into a full list leaves one word too many, and the lowest one, at
				// the end, is removed.
				if( uniqueWords.size() > nTopTerms )
				{
					uniqueWords.remove(uniqueWords.size()-1);
				}
				
			}
		}
		
		/* display */
		for ( int i = 0 ; i < uniqueWords.size() ; i++ )
		{
			System.out.println(uniqueWords.get(i).key() + "\t" + uniqueWords.get(i).value());
		}		
		
	}
}
