/*
 * main drives a listener end to end: it checks the connection, sends 5000 pings one second apart,
 * then prints server status, running task IDs and keywords extracted from a short Korean sentence.
 * testDummy walks the topic calls against a fixed local address: it lists collections, pages
 * topics, searches them, then fetches the searched topics again by ID. Results are only printed,
 * with no assertions.
 */
package com.melrilin.tea20.tests;

import com.melrilin.tea20.api.TeaClient;
import com.melrilin.tea20.tools.Tools;
import com.melrilin.tea20.types.Pair;
import com.melrilin.tea20.types.ServerStatus;
import com.melrilin.tea20.types.TopicInfo;

import java.util.List;

public class SystemTest {

    /**
     * Assumes at least one collection exists, because the first ID is used for every topic call.
     */
    void testDummy() {
        TeaClient client = new TeaClient("127.0.0.1", 49554);

        String[] collIds = client.getCollectionIds();

        for(int i=0; i<collIds.length; i++) {
            String id = collIds[i];
            System.out.println("collection ID: " + id);

        }

        String collId = collIds[0];
        int topicCount = client.getTopicCount(collId);
        System.out.println("\n[i] Topics in collection " + collId + ": " + topicCount );

        // Offset 0 and up to 10 topics with 10 keywords each, ordered by ID ascending because the
        // last argument is false.
        TopicInfo[] topics = client.getTopicList(collId, 0, 10, 10, "ID", false);
        System.out.println("Entire Topics: " );

        for(int i=0; i<topics.length; i++) {
            TopicInfo topic = topics[i];
            System.out.println("\t" + topic.getId() + ": " + topic.getLabel() + ": " + topic.getDocCount());
        }

        topics = client.searchTopicList(collId, "key", 0, 10, 10, "ID", false);

        System.out.println("Searched: " );

        for(int i=0; i<topics.length; i++) {
            TopicInfo topic = topics[i];
            System.out.println("\t" + topic.getId() + ": " + topic.getLabel() + ": " + topic.getDocCount());
        }

        // The search results' IDs become the selection, so the last list shows the searched topics
        // fetched directly by ID.
        String[] selectedIds = new String[topics.length];
        for(int i=0; i<topics.length; i++) selectedIds[i] = topics[i].getId();

        topics = client.getTopicList(collId, selectedIds, 10);

        System.out.println("Selected: " );

        for(int i=0; i<topics.length; i++) {
            TopicInfo topic = topics[i];
            System.out.println("\t" + topic.getId() + ": " + topic.getLabel() + ": " + topic.getDocCount());
        }
    }

    public static void main(String[] args) {

        // The listener's address comes from the settings file, as in TestTool.main.
        ConstTest.readConfig();
        TeaClient client = new TeaClient(ConstTest.IP, ConstTest.PORT);

        client.setDummy(false);
        client.setConsoleLog(true);

        //check connection
        if(client.testConnection()) System.out.println("[i] connected.");
        else System.err.println("[e!] connection failed.");

        //ping
        for(int i=0; i<5000; i++) {
            // Progress prints on every 100th ping. With the one-second sleep, the loop takes at
            // least 5000 seconds, about 83 minutes.
            if((i+1) % 100 == 0 ) System.out.println("\t- ping count: " + (i+1));
            client.testConnection();
            // An interrupted sleep is ignored and pinging continues.
            try { Thread.sleep(1000); } catch(Exception e) { }
        }

        //get serverStatus
        ServerStatus[] servers = client.getServerStatus();
        System.out.println("[i] servers: " + servers.length);
        for(int i=0; i<servers.length; i++) {
            ServerStatus serverStatus = servers[i];
            System.out.print(
                    "\t- " + serverStatus.getIp()+ ":" + serverStatus.getPort() + " (" +
                            (serverStatus.isAlive() ? "online" : "offline") + ")");
            // A start time is printed only for servers that report alive.
            if(serverStatus.isAlive()) {
                System.out.println(
                        " [" + Tools.getTimeString(serverStatus.getStartTime()) + "]");
            } else System.out.println();
        }

        //get task ids
        String[] taskIds = client.getRequestIds();
        System.out.println("[i] current tasks: " + taskIds.length);

        //extract keywords
        List<Pair<Integer>> keywords = client.extractKeywords("large",
                "키워드 추출 테스트. 이 문장에 대한 키워드를 추출해 보겠습니다. 키워드 가중치는 10000 이내의 값입니다." );

        String keywordString = Tools.getSerializedString(keywords, ",", ":");

        System.out.println("[i] keywords extracton: " + keywordString);
    }

}
