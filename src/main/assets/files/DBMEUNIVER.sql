-- Banco de dados que acompanha o app: fonte dos sete DBMEUNIVER_<lang>.db desta pasta (comando no README).
-- DbHelper copia o arquivo do idioma do aparelho na primeira abertura e não cria tabelas.

CREATE TABLE ANIVERSARIO (_id INTEGER PRIMARY KEY, aniversario_nome_aniversariante TEXT,
    aniversario_nome_noivo TEXT, aniversario_data DATE, aniversario_cidade TEXT,
    aniversario_qtd_convidados NUMERIC, aniversario_orcamento NUMERIC, aniversario_foto TEXT);

CREATE TABLE ANIVERSARIO_COR (_id INTEGER PRIMARY KEY, aniversario_cor TEXT);

CREATE TABLE CONVIDADO (_id INTEGER PRIMARY KEY, convidado_nome TEXT, convidado_endereco TEXT,
    convidado_telefone_1 TEXT, convidado_telefone_2 TEXT, convidado_email TEXT,
    convidado_categoria_descricao TEXT, convidado_qtd_acompanhantes INTEGER,
    convidado_convite_situacao INTEGER, convidado_convite_situacao_descricao TEXT);

CREATE TABLE GRUPO_CONVIDADOS (_id INTEGER PRIMARY KEY, grupo_convidados_descricao TEXT);

CREATE TABLE CATEGORIA_TAREFAS (_id INTEGER PRIMARY KEY, categoria_tarefas_descricao TEXT);

CREATE TABLE TAREFA (_id INTEGER PRIMARY KEY, TAREFA_DESCRICAO TEXT, TAREFA_DICA TEXT,
    TAREFA_CATEGORIA INTEGER, TAREFA_CATEGORIA_DESCRICAO TEXT, TAREFA_CHECK INTEGER);

CREATE TABLE FORNECEDOR (_id INTEGER PRIMARY KEY, fornecedor_empresa TEXT, fornecedor_servico TEXT,
    fornecedor_contato TEXT, fornecedor_endereco TEXT, fornecedor_telefone1 TEXT,
    fornecedor_telefone2 TEXT, fornecedor_email TEXT, fornecedor_site TEXT);

CREATE TABLE BLOCO_NOTAS (_id INTEGER PRIMARY KEY, bloco_notas_titulo TEXT, bloco_notas_texto TEXT);

-- GASTO e ORCAMENTO exatamente como Frag05Gastos_Tab01Resumo os cria (as abas leem GASTO por posição).
CREATE TABLE GASTO (_id INTEGER PRIMARY KEY, gasto_codigo INTEGER, gasto_descricao TEXT NOT NULL, gasto_fornecedor TEXT, gasto_valor NUMERIC NOT NULL,gasto_vencimento DATE, gasto_forma_pgto TEXT, gasto_parcela INTEGER, gasto_parcela_descricao TEXT,gasto_pago INTEGER, gasto_comentarios TEXT);

CREATE TABLE ORCAMENTO (_id INTEGER PRIMARY KEY, orcamento_valor NUMERIC);

-- A linha 1 é a única que o app atualiza; nome e data em branco (' ') até a introdução preenchê-los.
INSERT INTO ANIVERSARIO (_id, aniversario_nome_aniversariante, aniversario_data) VALUES (1, ' ', ' ');

INSERT INTO GRUPO_CONVIDADOS (grupo_convidados_descricao) VALUES
    ('Família'), ('Amigos'), ('Trabalho'), ('Escola'), ('Vizinhos');

INSERT INTO CATEGORIA_TAREFAS (_id, categoria_tarefas_descricao) VALUES
    (1, 'Planejamento'), (2, 'Local'), (3, 'Convites'), (4, 'Comida e bebida'),
    (5, 'Decoração'), (6, 'Diversão'), (7, 'Fotos e lembranças');

INSERT INTO TAREFA (TAREFA_DESCRICAO, TAREFA_DICA, TAREFA_CATEGORIA, TAREFA_CATEGORIA_DESCRICAO, TAREFA_CHECK) VALUES
    ('Definir a data da festa', 'Escolha a data com antecedência e confirme com a família.', 1, 'Planejamento', 0),
    ('Definir o orçamento', 'Anote o valor máximo e registre cada gasto no app.', 1, 'Planejamento', 0),
    ('Fazer a lista de convidados', 'Separe os convidados por grupos para não esquecer ninguém.', 1, 'Planejamento', 0),
    ('Reservar o local', 'Visite o local antes e confira a capacidade, o estacionamento e os banheiros.', 2, 'Local', 0),
    ('Enviar os convites', 'Envie os convites de três a quatro semanas antes da festa.', 3, 'Convites', 0),
    ('Confirmar a presença dos convidados', 'Ligue ou mande mensagem uma semana antes da festa.', 3, 'Convites', 0),
    ('Escolher o cardápio', 'Use a calculadora do app para saber quanto comprar.', 4, 'Comida e bebida', 0),
    ('Encomendar o bolo e os doces', 'Encomende com pelo menos duas semanas de antecedência.', 4, 'Comida e bebida', 0),
    ('Escolher o tema e a decoração', 'Escolha as cores do tema antes de comprar os enfeites.', 5, 'Decoração', 0),
    ('Contratar música ou animação', 'Peça referências e confira o contrato antes de pagar.', 6, 'Diversão', 0),
    ('Contratar o fotógrafo', 'Veja trabalhos anteriores e combine a entrega das fotos.', 7, 'Fotos e lembranças', 0),
    ('Comprar as lembrancinhas', 'Conte uma lembrancinha por convidado e algumas a mais.', 7, 'Fotos e lembranças', 0);
